/*
 * Builds, once per process, a list of 22 sound-effect entries, each pairing a display label with
 * the absolute path of an mp3 in an effect subfolder of the app's private files directory. The
 * first getInstance call supplies the Context that fixes that directory in the static effectDir;
 * later calls reuse the same instance and ignore their argument. FILE_NAMES lists the bare file
 * names in the same order as the entries in sounds, so index i names the file behind
 * sounds.get(i), and resetSounds rebuilds the list with the same contents. Paths are only composed
 * here: nothing creates the folder or checks that the files exist.
 */
package app.api;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SoundEffectManager {

    private static volatile SoundEffectManager instance;
    /**
     * Static, but written only by the constructor, so it is null until getInstance has run for the
     * first time.
     */
    public static String effectDir;
    public static final String EFFECT_DIR = "effect";
    public static final String TRACK_GUZHANG = "01-guzhang.mp3";
    public static final String TRACK_HONGXIAO = "02-hongxiao.mp3";
    public static final String TRACK_WAO = "03-wao.mp3";
    public static final String TRACK_JIANXIAO = "04-jianxiao.mp3";
    public static final String TRACK_XIAOXIANXIAO = "05-xiaoxianxiao.mp3";
    public static final String TRACK_666 = "06-666.mp3";
    public static final String TRACK_AO = "07-ao.mp3";
    public static final String TRACK_WUYAJIAO = "08-wuyajiao.mp3";
    public static final String TRACK_XIA = "09-xia.mp3";
    public static final String TRACK_LAILELAODI = "010-lailelaodi.mp3";
    public static final String TRACK_ZHENJINGCHAOXIAO = "011-zhenjingchaoxiao.mp3";
    public static final String TRACK_AIYAWOQU = "012-aiyawoqu.mp3";
    public static final String TRACK_MEMEDA = "013-memeda.mp3";
    public static final String TRACK_NANQINWEN = "014-nanqinwen.mp3";
    public static final String TRACK_DASHENGCHUCHANG = "015-dashengchuchang.mp3";
    public static final String TRACK_DUSHENCHUCHANG = "016-dushenchuchang.mp3";
    public static final String TRACK_BUNENGBO = "017-bunengbo.mp3";
    /**
     * Two file names start with 017. The full name tells them apart, and their order in FILE_NAMES
     * and sounds, not the number, sets their position.
     */
    public static final String TRACK_ZHANGSHENGYOUQING = "017-zhangshengyouqing.mp3";
    public static final String TRACK_ZHUANGHANXIAO = "018-zhuanghanxiao.mp3";
    public static final String TRACK_ERGUANG = "019-erguang.mp3";
    public static final String TRACK_GAOGUAI = "020-gaoguai.mp3";
    public static final String TRACK_XINWENLIANBO = "021-xinwenlianbo.mp3";

    /**
     * Kept in the same order as the entries added in the constructor and in resetSounds. Adding or
     * reordering a track means changing all three places together so that index i still points at
     * the same file. The field is not final, so a caller can replace the array reference.
     */
    public static String[] FILE_NAMES = {
            TRACK_GUZHANG,
            TRACK_HONGXIAO,
            TRACK_WAO,
            TRACK_JIANXIAO,
            TRACK_XIAOXIANXIAO,
            TRACK_666,
            TRACK_AO,
            TRACK_WUYAJIAO,
            TRACK_XIA,
            TRACK_LAILELAODI,
            TRACK_ZHENJINGCHAOXIAO,
            TRACK_AIYAWOQU,
            TRACK_MEMEDA,
            TRACK_NANQINWEN,
            TRACK_DASHENGCHUCHANG,
            TRACK_DUSHENCHUCHANG,
            TRACK_BUNENGBO,
            TRACK_ZHANGSHENGYOUQING,
            TRACK_ZHUANGHANXIAO,
            TRACK_ERGUANG,
            TRACK_GAOGUAI,
            TRACK_XINWENLIANBO,
    };

    /**
     * Public and reassigned by resetSounds, so a caller that holds the old list keeps stale
     * entries after a reset.
     */
    public List<NamedValue> sounds;
    private Context context;

    private SoundEffectManager(Context context) {
        super();
        // The context is held for the singleton's whole life, because the instance lives in a
        // static field.
        this.context = context;
        // Worked example: a files directory F gives an effectDir of F/effect and a first entry
        // path of F/effect/01-guzhang.mp3, since File.separator is / on Android.
        effectDir = context.getFilesDir().getAbsolutePath() + File.separator + EFFECT_DIR;

        sounds = new ArrayList<>();
        sounds.add(new NamedValue("鼓掌", effectDir + File.separator + TRACK_GUZHANG));
        sounds.add(new NamedValue("哄笑", effectDir + File.separator + TRACK_HONGXIAO));
        sounds.add(new NamedValue("哇哦", effectDir + File.separator + TRACK_WAO));
        sounds.add(new NamedValue("奸笑", effectDir + File.separator + TRACK_JIANXIAO));
        sounds.add(new NamedValue("小贤笑", effectDir + File.separator + TRACK_XIAOXIANXIAO));
        sounds.add(new NamedValue("666", effectDir + File.separator + TRACK_666));
        sounds.add(new NamedValue("啊哦", effectDir + File.separator + TRACK_AO));
        sounds.add(new NamedValue("乌鸦叫", effectDir + File.separator + TRACK_WUYAJIAO));
        sounds.add(new NamedValue("吓", effectDir + File.separator + TRACK_XIA));
        sounds.add(new NamedValue("来了老弟", effectDir + File.separator + TRACK_LAILELAODI));
        sounds.add(new NamedValue("震惊嘲笑", effectDir + File.separator + TRACK_ZHENJINGCHAOXIAO));
        sounds.add(new NamedValue("哎哟我去", effectDir + File.separator + TRACK_AIYAWOQU));
        sounds.add(new NamedValue("么么哒", effectDir + File.separator + TRACK_MEMEDA));
        sounds.add(new NamedValue("男亲吻", effectDir + File.separator + TRACK_NANQINWEN));
        sounds.add(new NamedValue("大圣出场", effectDir + File.separator + TRACK_DASHENGCHUCHANG));
        sounds.add(new NamedValue("赌神出场", effectDir + File.separator + TRACK_DUSHENCHUCHANG));
        sounds.add(new NamedValue("不能播", effectDir + File.separator + TRACK_BUNENGBO));
        sounds.add(new NamedValue("掌声有请", effectDir + File.separator + TRACK_ZHANGSHENGYOUQING));
        sounds.add(new NamedValue("壮汉笑", effectDir + File.separator + TRACK_ZHUANGHANXIAO));
        sounds.add(new NamedValue("耳光", effectDir + File.separator + TRACK_ERGUANG));
        sounds.add(new NamedValue("搞怪", effectDir + File.separator + TRACK_GAOGUAI));
        sounds.add(new NamedValue("新闻联播", effectDir + File.separator + TRACK_XINWENLIANBO));

        // Only the first four entries get state 0 explicitly; the other eighteen keep whatever
        // default NamedValue sets.
        sounds.get(0).state = 0;
        sounds.get(1).state = 0;
        sounds.get(2).state = 0;
        sounds.get(3).state = 0;
    }

    /**
     * Double-checked locking on the volatile field: the unsynchronized check skips the lock once
     * the instance is built, and the second check inside the lock stops two racing threads from
     * both constructing one.
     */
    public static SoundEffectManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SoundEffectManager.class) {
                if (instance == null) {
                    instance = new SoundEffectManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Builds a fresh list rather than clearing the old one, using the current effectDir and the
     * same labels, order and state settings as the constructor. A reset therefore undoes any
     * changes made to the entries or to the list.
     */
    private void resetSounds() {
        this.sounds = new ArrayList<>();
        sounds.add(new NamedValue("鼓掌", effectDir + File.separator + TRACK_GUZHANG));
        sounds.add(new NamedValue("哄笑", effectDir + File.separator + TRACK_HONGXIAO));
        sounds.add(new NamedValue("哇哦", effectDir + File.separator + TRACK_WAO));
        sounds.add(new NamedValue("奸笑", effectDir + File.separator + TRACK_JIANXIAO));
        sounds.add(new NamedValue("小贤笑", effectDir + File.separator + TRACK_XIAOXIANXIAO));
        sounds.add(new NamedValue("666", effectDir + File.separator + TRACK_666));
        sounds.add(new NamedValue("啊哦", effectDir + File.separator + TRACK_AO));
        sounds.add(new NamedValue("乌鸦叫", effectDir + File.separator + TRACK_WUYAJIAO));
        sounds.add(new NamedValue("吓", effectDir + File.separator + TRACK_XIA));
        sounds.add(new NamedValue("来了老弟", effectDir + File.separator + TRACK_LAILELAODI));
        sounds.add(new NamedValue("震惊嘲笑", effectDir + File.separator + TRACK_ZHENJINGCHAOXIAO));
        sounds.add(new NamedValue("哎哟我去", effectDir + File.separator + TRACK_AIYAWOQU));
        sounds.add(new NamedValue("么么哒", effectDir + File.separator + TRACK_MEMEDA));
        sounds.add(new NamedValue("男亲吻", effectDir + File.separator + TRACK_NANQINWEN));
        sounds.add(new NamedValue("大圣出场", effectDir + File.separator + TRACK_DASHENGCHUCHANG));
        sounds.add(new NamedValue("赌神出场", effectDir + File.separator + TRACK_DUSHENCHUCHANG));
        sounds.add(new NamedValue("不能播", effectDir + File.separator + TRACK_BUNENGBO));
        sounds.add(new NamedValue("掌声有请", effectDir + File.separator + TRACK_ZHANGSHENGYOUQING));
        sounds.add(new NamedValue("壮汉笑", effectDir + File.separator + TRACK_ZHUANGHANXIAO));
        sounds.add(new NamedValue("耳光", effectDir + File.separator + TRACK_ERGUANG));
        sounds.add(new NamedValue("搞怪", effectDir + File.separator + TRACK_GAOGUAI));
        sounds.add(new NamedValue("新闻联播", effectDir + File.separator + TRACK_XINWENLIANBO));

        sounds.get(0).state = 0;
        sounds.get(1).state = 0;
        sounds.get(2).state = 0;
        sounds.get(3).state = 0;
    }

    /**
     * Returns the field itself, so edits through the result change the entries the singleton
     * holds.
     */
    private List<NamedValue> getSounds() {
        return this.sounds;
    }


}
