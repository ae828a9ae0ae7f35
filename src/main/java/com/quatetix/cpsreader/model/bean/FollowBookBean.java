/*
 * A bookshelf entry kept as a greenDAO entity and passed between Android components as a
 * Parcelable. The parcel carries the ten stored fields in one fixed order, written by
 * writeToParcel and read back in the same order by the Parcel constructor through CREATOR. The
 * in-memory chapter list is neither stored nor parcelled, so it is null on a copy rebuilt from a
 * parcel.
 */
package com.quatetix.cpsreader.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;
import org.greenrobot.greendao.annotation.Unique;

import java.util.List;

/**
 * 书架上的书 (member/followlog), stored locally with its update flag and last read time.
 */
@Entity
public class FollowBookBean implements Parcelable {

    /**
     * A null id lets greenDAO assign the row id on insert; the boxed Long is what allows that
     * null.
     */
    @Id
    private Long id;
    // One row per book, so insertOrReplace replaces the stored copy.
    @Unique
    private String book_id;
    private String book_name;
    private String cover;
    /**
     * Chapter id kept as text here, while ChapterListBean keeps it as a long, so comparing the two
     * needs a conversion.
     */
    private String chapter_id;
    private String chapter_name;
    // "yyyy-MM-dd HH:mm:ss"
    private String updated;
    /**
     * Completion flag as an int, passed through unchanged.
     */
    private int is_completed;

    // Local only: the book has a chapter the user has not seen yet.
    private boolean isUpdate;
    // Local only: "yyyy-MM-dd HH:mm:ss" of the last reading.
    private String lastRead;

    // The chapter list, kept in memory only. Both getters return this one field.
    @Transient
    private List<ChapterListBean> chapterListBeans;

    /**
     * Takes every stored field but not the chapter list.
     */
    public FollowBookBean(Long id, String book_id, String book_name, String cover, String chapter_id,
            String chapter_name, String updated, int is_completed, boolean isUpdate, String lastRead) {
        this.id = id;
        this.book_id = book_id;
        this.book_name = book_name;
        this.cover = cover;
        this.chapter_id = chapter_id;
        this.chapter_name = chapter_name;
        this.updated = updated;
        this.is_completed = is_completed;
        this.isUpdate = isUpdate;
        this.lastRead = lastRead;
    }

    public FollowBookBean() {
    }

    protected FollowBookBean(Parcel in) {
        // readValue pairs with writeValue in writeToParcel so a null id survives the round trip;
        // every read below must keep the same order and type as its write.
        id = (Long) in.readValue(Long.class.getClassLoader());
        book_id = in.readString();
        book_name = in.readString();
        cover = in.readString();
        chapter_id = in.readString();
        chapter_name = in.readString();
        updated = in.readString();
        is_completed = in.readInt();
        // The boolean travels as one byte, and any non-zero byte reads as true.
        isUpdate = in.readByte() != 0;
        lastRead = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added here must be read at the same position in the Parcel constructor, or every
        // later field is read as the wrong value.
        dest.writeValue(id);
        dest.writeString(book_id);
        dest.writeString(book_name);
        dest.writeString(cover);
        dest.writeString(chapter_id);
        dest.writeString(chapter_name);
        dest.writeString(updated);
        dest.writeInt(is_completed);
        dest.writeByte((byte) (isUpdate ? 1 : 0));
        dest.writeString(lastRead);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this to rebuild instances and arrays from a parcel; createFromParcel goes
     * through the Parcel constructor.
     */
    public static final Creator<FollowBookBean> CREATOR = new Creator<FollowBookBean>() {
        @Override
        public FollowBookBean createFromParcel(Parcel in) {
            return new FollowBookBean(in);
        }

        @Override
        public FollowBookBean[] newArray(int size) {
            return new FollowBookBean[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public int getIs_completed() {
        return is_completed;
    }

    public void setIs_completed(int is_completed) {
        this.is_completed = is_completed;
    }

    public boolean getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getLastRead() {
        return lastRead;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }

    public List<ChapterListBean> getChapterListBeans() {
        return chapterListBeans;
    }

    public List<ChapterListBean> getChapterList() {
        return chapterListBeans;
    }

    public void setChapterListBeans(List<ChapterListBean> chapterListBeans) {
        this.chapterListBeans = chapterListBeans;
    }
}
