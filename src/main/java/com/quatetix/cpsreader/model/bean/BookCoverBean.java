/*
 * Holds the detail page of one book in a single reply: book facts, the follow state, the reward
 * gifts, the latest rewards and similar books. RewardProductBean and its ProductBean are
 * Parcelable so they can travel in a Bundle. The other nested types are plain holders with getters
 * only.
 */
package com.quatetix.cpsreader.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 作品详情
 */
public class BookCoverBean {

    private BookInfoBean book_info;
    private UserInfoBean user_info;
    private RewardProductBean reward_product;
    private List<RewardUserBean> latest_reward_record;
    private List<BookBean> same_books;

    public BookInfoBean getBook_info() {
        return book_info;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public RewardProductBean getReward_product() {
        return reward_product;
    }

    public List<RewardUserBean> getLatest_reward_record() {
        return latest_reward_record;
    }

    public List<BookBean> getSame_books() {
        return same_books;
    }

    public static class BookInfoBean {
        private String book_id;
        private String book_name;
        private String penname;
        private String cover;
        // HTML.
        private String intro;
        private String words;
        /**
         * This is an int flag rather than a boolean, as in BookHistroyRecordBean.
         */
        private int is_completed;
        // Category names joined by ",".
        private String category;
        private String latest_chapter_name;
        /**
         * Held as a String here, though chapter ids are long in BookHistroyRecordBean and
         * ChapterInfoBean.
         */
        private String latest_chapter_id;

        public String getBook_id() {
            return book_id;
        }

        public String getBook_name() {
            return book_name;
        }

        public String getPenname() {
            return penname;
        }

        public String getCover() {
            return cover;
        }

        public String getIntro() {
            return intro;
        }

        public String getWords() {
            return words;
        }

        public int getIs_completed() {
            return is_completed;
        }

        public String getCategory() {
            return category;
        }

        public String getLatest_chapter_name() {
            return latest_chapter_name;
        }

        public String getLatest_chapter_id() {
            return latest_chapter_id;
        }
    }

    public static class UserInfoBean {
        /**
         * The follow state as the reply reported it; nothing here updates it after followBook,
         * which emits only Object.
         */
        private boolean is_follow;

        public boolean isIs_follow() {
            return is_follow;
        }
    }

    /**
     * 打赏礼物, passed to the reward dialog in a Bundle.
     */
    public static class RewardProductBean implements Parcelable {
        private String reward_user_count;
        private List<ProductBean> product;

        public String getReward_user_count() {
            return reward_user_count;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        /**
         * Reads in the same order that writeToParcel writes: the string first, then the typed
         * list. Changing one side without the other scrambles the fields.
         */
        protected RewardProductBean(Parcel in) {
            reward_user_count = in.readString();
            // createTypedArrayList rebuilds each item with ProductBean.CREATOR, and gives null if
            // a null list was written.
            product = in.createTypedArrayList(ProductBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(reward_user_count);
            // writeTypedList writes each ProductBean through its own writeToParcel, with a marker
            // for any null entry.
            dest.writeTypedList(product);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        /**
         * Parcel and Bundle find this field by name to rebuild the bean, so it must stay public,
         * static and named CREATOR.
         */
        public static final Creator<RewardProductBean> CREATOR = new Creator<RewardProductBean>() {
            @Override
            public RewardProductBean createFromParcel(Parcel in) {
                return new RewardProductBean(in);
            }

            @Override
            public RewardProductBean[] newArray(int size) {
                return new RewardProductBean[size];
            }
        };

        /**
         * One reward gift: a code, a display name, a price in coins and an image. Its Parcel
         * layout is string, string, int, string, in that order.
         */
        public static class ProductBean implements Parcelable {
            private String code;
            private String name;
            // Coins.
            private int price;
            private String img;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public int getPrice() {
                return price;
            }

            public String getImg() {
                return img;
            }

            /**
             * Mirrors writeToParcel field for field; reordering either side misreads every later
             * field, starting with the int price.
             */
            protected ProductBean(Parcel in) {
                code = in.readString();
                name = in.readString();
                price = in.readInt();
                img = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(code);
                dest.writeString(name);
                dest.writeInt(price);
                dest.writeString(img);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<ProductBean> CREATOR = new Creator<ProductBean>() {
                @Override
                public ProductBean createFromParcel(Parcel in) {
                    return new ProductBean(in);
                }

                @Override
                public ProductBean[] newArray(int size) {
                    return new ProductBean[size];
                }
            };
        }
    }

    /**
     * One entry of the latest rewards: a user's avatar and name and the reward image.
     */
    public static class RewardUserBean {
        private String user_avatar;
        private String reward_img;
        private String user_name;

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getReward_img() {
            return reward_img;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
