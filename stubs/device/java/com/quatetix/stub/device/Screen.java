package com.quatetix.stub.device;

// Stand-in for the phone's screen: prints what a person would see (the shown views with their id names
// and texts) and finds a shown view by its id name for the shell's commands.

import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.quatetix.cpsreader.model.bean.ChapterPageBean;
import com.quatetix.cpsreader.view.component.readview.page.PageLoader;
import com.quatetix.cpsreader.view.component.readview.page.PageView;
import com.quatetix.cpsreader.widget.SwitchButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Screen {

    /** Longer texts (e.g. a book's intro) are cut to this many characters: their start and their end. */
    private static final int MAX_TEXT = 200;

    /** Appends one line per shown view that has an id name or carries text, indented by depth. */
    static void print(View root, int depth, StringBuilder out) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = idName(root);
        String text = text(root);
        int childDepth = depth;
        if (name != null || (text != null && text.length() > 0)) {
            indent(out, depth);
            out.append(name != null ? name : "-").append(" [").append(typeName(root)).append(']');
            if (text != null) {
                out.append(" \"").append(text).append('"');
            }
            describeState(root, out);
            out.append('\n');
            childDepth = depth + 1;
        }
        if (root instanceof PageView) {
            printPage((PageView) root, childDepth, out);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
            if (group instanceof RecyclerView) {
                // Rows in the order they show: a reversed layout keeps its children in adapter order.
                children.sort(Comparator.comparingInt(View::getTop).thenComparingInt(View::getLeft));
            }
            for (View child : children) {
                if (group instanceof ViewPager && !onScreenPage((ViewPager) group, child)) {
                    continue;
                }
                print(child, childDepth, out);
            }
        }
    }

    /**
     * The reader's page is a picture, not views: prints what it shows (chapter, page, status, its
     * first line) and the views drawn onto it (cover, paywall, recommendations).
     */
    private static void printPage(PageView view, int depth, StringBuilder out) {
        PageLoader loader = (PageLoader) field(view, "mPageLoader");
        if (loader == null) {
            return;
        }
        indent(out, depth);
        ChapterPageBean page = loader.getCurPage();
        if (loader.getPageStatus() != PageLoader.STATUS_FINISH || page == null) {
            out.append(loader.getPageStatus() == PageLoader.STATUS_ERROR ? "page: 加载失败(点击重试)\n" : "page: 正在拼命加载中...\n");
            return;
        }
        out.append("page ").append(loader.getPagePos() + 1).append('/').append(loader.getCurPageList().size())
                .append(" of \"").append(page.getChapterBean().getChapter_name()).append('"');
        if (!page.isFirstChapter && page.lines.size() > page.titleLines) {
            out.append(": ").append(page.lines.get(page.titleLines).trim());
        }
        out.append('\n');
        for (View drawn : drawnOnPage(view)) {
            print(drawn, depth + 1, out);
        }
    }

    /** The views the loader drew onto the shown page. */
    static List<View> drawnOnPage(PageView view) {
        List<View> drawn = new ArrayList<>();
        PageLoader loader = (PageLoader) field(view, "mPageLoader");
        ChapterPageBean page = loader == null ? null : loader.getCurPage();
        if (page == null || loader.getPageStatus() != PageLoader.STATUS_FINISH) {
            return drawn;
        }
        if (page.isFirstChapter) {
            drawn.add((View) field(loader, "mCoverView"));
        } else if (page.isSubscribe) {
            drawn.add((View) field(loader, "mSubscribeView"));
        } else if (page.isLastPage && Boolean.TRUE.equals(field(loader, "isCanTouchRecommend"))) {
            drawn.add((View) field(loader, "mRecommendView"));
        }
        return drawn;
    }

    private static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    /** Every shown view under root whose id name is name, in drawing order. */
    static List<View> find(View root, String name) {
        List<View> found = new ArrayList<>();
        collect(root, name, found);
        return found;
    }

    private static void collect(View v, String name, List<View> found) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (name.equals(idName(v))) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (group instanceof ViewPager && !onScreenPage((ViewPager) group, child)) {
                    continue;
                }
                collect(child, name, found);
            }
        }
    }

    /** Resource entry name of the view's id; null for views without an id or with a generated one. */
    static String idName(View v) {
        int id = v.getId();
        if (id == View.NO_ID || (id >>> 24) == 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** A ViewPager keeps its neighbour pages attached; only the page scrolled into view is on screen. */
    private static boolean onScreenPage(ViewPager pager, View page) {
        int width = pager.getWidth();
        if (width == 0 || page.getWidth() == 0) {
            return true;
        }
        int left = pager.getScrollX();
        return page.getLeft() < left + width && page.getRight() > left;
    }

    private static String text(View v) {
        if (!(v instanceof TextView)) {
            return null;
        }
        CharSequence cs = ((TextView) v).getText();
        String s = cs == null ? "" : cs.toString();
        if (s.length() > MAX_TEXT) {
            s = s.substring(0, MAX_TEXT / 2) + "…" + s.substring(s.length() - MAX_TEXT / 2);
        }
        return s.replace("\n", "\\n");
    }

    private static void describeState(View v, StringBuilder out) {
        if (v instanceof EditText && ((EditText) v).getText().length() == 0 && ((EditText) v).getHint() != null) {
            out.append(" hint=\"").append(((EditText) v).getHint()).append('"');
        }
        if (v instanceof CompoundButton) {
            out.append(((CompoundButton) v).isChecked() ? " checked" : " unchecked");
        }
        if (v instanceof SwitchButton) {
            out.append(((SwitchButton) v).isOpened() ? " on" : " off");
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            out.append(" rows=").append(((AdapterView<?>) v).getAdapter().getCount());
        }
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            out.append(" rows=").append(((RecyclerView) v).getAdapter().getItemCount());
        }
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
            out.append(" page=").append(((ViewPager) v).getCurrentItem() + 1)
                    .append('/').append(((ViewPager) v).getAdapter().getCount());
        }
        if (!v.isEnabled()) {
            out.append(" disabled");
        }
        if (v.isSelected()) {
            out.append(" selected");
        }
    }

    /** Simple class name; anonymous classes show the class they extend. */
    static String typeName(View v) {
        Class<?> c = v.getClass();
        while (c.getSimpleName().isEmpty()) {
            c = c.getSuperclass();
        }
        return c.getSimpleName();
    }

    private static void indent(StringBuilder out, int depth) {
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
    }
}
