/*
 * Keeps one process-wide, lazily built list of eight Tooltip presets, each created from a label,
 * an integer type id and a drawable, and offers lookups that scan that list by each entry's width
 * field. The singleton uses double-checked locking on a volatile field, so the constructor fills
 * the list only once.
 */
package app.api;

import android.view.View;

import io.virtualapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holding the list of effect presets.
 */
public class CategoryManager {

    public static final int TYPE_DISTANT = 1019; //悠远
    public static final int TYPE_MOUNTAIN = 223; //山林
    public static final int TYPE_HILL = 9; //大厅
    public static final int TYPE_OLDCD = 1022; //老唱片
    public static final int TYPE_ID_11 = 11;
    public static final int TYPE_KGE = 1028;
    public static final int TYPE_HANMAI = 1029;
    public static final int TYPE_BAOYIN = 1030;

    /**
     * Public and mutable, and the lookups read it directly, so any change a caller makes is seen
     * by every later lookup.
     */
    public List<Tooltip> categories = new ArrayList<>();
    private static volatile CategoryManager instance = null;

    private CategoryManager() {
        super();
        categories.add(new Tooltip("K歌", TYPE_KGE, R.drawable.k_ge));
        categories.add(new Tooltip("喊麦", TYPE_HANMAI, R.drawable.han_mai));
        categories.add(new Tooltip("爆音", TYPE_BAOYIN, R.drawable.bao_yin));
        categories.add(new Tooltip("悠远", TYPE_DISTANT, R.drawable.ic_distant));
        categories.add(new Tooltip("山林", TYPE_MOUNTAIN, R.drawable.ic_mountain));
        categories.add(new Tooltip("大厅", TYPE_HILL, R.drawable.ic_hill));
        categories.add(new Tooltip("老唱片", TYPE_OLDCD, R.drawable.ic_oldcd));
        categories.add(new Tooltip("风扇", 232, R.drawable.ic_fan));

        // Only the first two presets are set to View.VISIBLE; the other six keep whatever
        // visibility Tooltip gives them by default.
        categories.get(0).visible = View.VISIBLE;
        categories.get(1).visible = View.VISIBLE;
    }

    public static CategoryManager getInstance() {
        if (instance == null) {
            synchronized (CategoryManager.class) {
                if (instance == null) {
                    instance = new CategoryManager();
                }
            }
        }
        return instance;
    }

    private List<Tooltip> getCategories() {
        return categories;
    }

    /**
     * A linear scan that returns the position of the first entry whose width equals typeId, so
     * with duplicates the earliest wins. A typeId of 0 is rejected up front and gives -1, the same
     * as no match.
     */
    public final int indexOfType(int typeId) {
        if (typeId == 0) {
            return -1;
        }
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).width == typeId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan as indexOfType, but it returns the entry itself, or null when none matches. There
     * is no early check for 0 here.
     */
    public final Tooltip findCategory(int typeId) {
        for (int i = 0; i < categories.size(); i++) {
            Tooltip category = categories.get(i);
            if (category.width == typeId) {
                return category;
            }
        }
        return null;
    }

}
