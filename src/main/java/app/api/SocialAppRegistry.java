/*
 * Holds, in one process-wide instance, a fixed list of thirteen app entries and a public set of
 * four blocked package names. Each entry is a package name, an icon drawable and a display label.
 * Both collections are filled once in the constructor, using the context from the first
 * getInstance call.
 */
package app.api;

import android.content.Context;

import io.virtualapp.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SocialAppRegistry {

    private static final String TAG = SocialAppRegistry.class.getSimpleName();

    private static volatile SocialAppRegistry instance = null;

    /**
     * Public and mutable, so callers can add or remove packages after construction; the HashSet
     * ignores duplicate names.
     */
    public Set<String> blockedPackages=new HashSet<>();

    private List<AppEntry> apps;

    private SocialAppRegistry(Context context) {
        blockedPackages.add("com.tencent.tmgp.pubgmhd");
        blockedPackages.add("com.tencent.tmgp.pubgm");
        blockedPackages.add("com.tencent.tmgp.sgame");
        blockedPackages.add("com.tencent.tmgp.cf");

        apps = new ArrayList<>();
        // Context.getDrawable(int) requires API level 21 or later.
        apps.add(new AppEntry("com.tencent.mm", context.getDrawable(R.drawable.wechat_logo), "微信"));

        apps.add(new AppEntry("com.tencent.mobileqq", context.getDrawable(R.drawable.qq_icon), "QQ"));

        apps.add(new AppEntry("com.sina.weibo", context.getDrawable(R.drawable.sinaweibo), "微博"));

        apps.add(new AppEntry("com.ss.android.ugc.aweme", context.getDrawable(R.drawable.douyin_logo), "抖音"));
        apps.add(new AppEntry("com.tencent.karaoke", context.getDrawable(R.drawable.kge_icon), "全民K歌"));

        apps.add(new AppEntry("air.tv.douyu.android", context.getDrawable(R.drawable.douyu), "斗鱼"));
        apps.add(new AppEntry("com.panda.videoliveplatform", context.getDrawable(R.drawable.panda), "熊猫直播"));
        apps.add(new AppEntry("tv.xiaoka.live", context.getDrawable(R.drawable.yizhibo), "一直播"));
        apps.add(new AppEntry("com.kascend.chushou", context.getDrawable(R.drawable.chushou), "触手直播"));
        apps.add(new AppEntry("com.changba", context.getDrawable(R.drawable.changba), "唱吧"));
        apps.add(new AppEntry("io.liuliu.music", context.getDrawable(R.drawable.yinyu_logo), "音遇"));
        apps.add(new AppEntry("com.immomo.momo", context.getDrawable(R.drawable.momo_logo), "陌陌"));
        apps.add(new AppEntry("com.duowan.live", context.getDrawable(R.drawable.huya), "虎牙"));
    }

    /**
     * 单例
     */
    public static SocialAppRegistry getInstance(Context context) {
        // Only the first caller's context builds the lists, and it is not stored; later calls
        // ignore their argument.
        if (instance == null) {
            synchronized (SocialAppRegistry.class) {
                if (instance == null) {
                    instance = new SocialAppRegistry(context);
                }
            }
        }
        return instance;
    }


    private Set<String> getBlockedPackages() {
        return this.blockedPackages;
    }



    /**
     * Returns the live list itself, so a change made by one caller is seen by every other caller.
     */
    public final List<AppEntry> getApps() {
        int i = apps.size();
        return apps;
    }
}
