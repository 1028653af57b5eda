package app.api;

import android.content.Context;

import io.virtualapp.R;
import io.virtualapp.home.models.VoiceTypeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语音变声类型管理器
 */
public class VoiceTypeManager {

    /**
     * Created on the first getInstance call. Later calls return this same object and ignore the
     * context they pass.
     */
    public static volatile VoiceTypeManager instance;

    /**
     * This is the context from the first getInstance call. initVoiceTypes uses it only to find the
     * app files directory for scene sound paths.
     */
    private Context context;

    public static final int DEFAULT_LEVEL = 50;

    public static final int VOICE_NONE = 0;

    public static final int VOICE_CODE_1 = 1;

    public static final int VOICE_CODE_2 = 2;

    public static final int VOICE_CODE_3 = 3;

    public static final int VOICE_CODE_7 = 7;

    public static final int VOICE_CODE_9 = 9;

    public static final int VOICE_CODE_11 = 11;

    public static final int VOICE_CODE_15 = 15;

    public static final int VOICE_CODE_16 = 16;

    public static final int VOICE_CODE_204 = 204;

    public static final int VOICE_CODE_205 = 205;

    public static final int VOICE_CODE_206 = 206;

    public static final int VOICE_CODE_213 = 213;

    public static final int VOICE_CODE_214 = 214;

    public static final int VOICE_CODE_223 = 223;

    public static final int VOICE_CODE_225 = 225;

    public static final int VOICE_CODE_232 = 232;

    public static final int EFFECT_1001 = 1001;

    public static final int EFFECT_1002 = 1002;

    public static final int EFFECT_1003 = 1003;

    public static final int EFFECT_1004 = 1004;

    public static final int EFFECT_1005 = 1005;

    public static final int EFFECT_1006 = 1006;

    public static final int EFFECT_1007 = 1007;

    public static final int EFFECT_1008 = 1008;

    public static final int EFFECT_1009 = 1009;

    public static final int EFFECT_1010 = 1010;

    public static final int EFFECT_1011 = 1011;

    public static final int EFFECT_1012 = 1012;

    public static final int EFFECT_1013 = 1013;

    public static final int EFFECT_1014 = 1014;

    public static final int EFFECT_1015 = 1015;

    public static final int EFFECT_1016 = 1016;

    public static final int EFFECT_1017 = 1017;

    public static final int EFFECT_1018 = 1018;

    public static final int EFFECT_1019 = 1019;

    public static final int EFFECT_1020 = 1020;

    public static final int EFFECT_1021 = 1021;

    public static final int EFFECT_1022 = 1022;

    public static final int EFFECT_1023 = 1023;

    public static final int EFFECT_1024 = 1024;

    public static final int EFFECT_1025 = 1025;

    public static final int EFFECT_1026 = 1026;

    public static final int EFFECT_1027 = 1027;

    public static final int EFFECT_1101 = 1101;

    public static final int EFFECT_1102 = 1102;

    public static final int EFFECT_1103 = 1103;

    public static final int EFFECT_1104 = 1104;

    public static final int EFFECT_1105 = 1105;

    public static final int EFFECT_1106 = 1106;

    public static final int EFFECT_1107 = 1107;

    public static final int EFFECT_1108 = 1108;

    public static final int EFFECT_1109 = 1109;

    public static final int EFFECT_1110 = 1110;

    public static final int EFFECT_1111 = 1111;

    /**
     * These are bare file names with no directory. initVoiceTypes puts the app files directory in
     * front of each one.
     */
    public static final String SOUND_WATERDROP = "waterdrop.mp3";

    public static final String SOUND_POLICE_CAR = "policecar.mp3";

    public static final String SOUND_TERROR = "terror.mp3";

    public static final String SOUND_LIVELY = "lively.mp3";

    public static final String SOUND_NEW_YEAR = "newyear.mp3";

    public static final String SOUND_UNDERWATER = "underwater.mp3";

    public static final String SOUND_RESTAURANT = "restaurant.mp3";

    public static final String SOUND_AUTODROME = "autodrome.mp3";

    public static final String SOUND_FUTURE = "future.mp3";

    public static final String SOUND_HERO = "hero.mp3";
    public static final String SOUND_WIND = "wind_sound.mp3";

    public static final String SOUND_WORK = "work.mp3";
    public static final String SOUND_TRAIN = "train.mp3";
    public static final String SOUND_CLASSROOM = "classroom.mp3";
    public static final String SOUND_FIREWORKS = "fireworks.mp3";
    public static final String SOUND_BABY = "baby.mp3";
    public static final String SOUND_BATHROOM = "bathroom.mp3";
    public static final String SOUND_CONSTRUCTION_SITE = "construction_site.mp3";
    public static final String SOUND_HOSPITAL = "hospital.mp3";

    //所有语音特效
    public List<VoiceTypeInfo> voiceTypes;
    //原声
    public VoiceTypeInfo currentVoiceType;

    /**
     * Keys are display names and must match, character for character, the names given in
     * initVoiceTypes for a lookup by name to hit. Names with no entry here, such as 在看烟火, get null
     * from HashMap.get, so the caller has to handle that case.
     */
    public static Map<String, Integer> SCENE_WEIGHTS = new HashMap<>();

    // 在静态初始化块中填充数据
    static {
        SCENE_WEIGHTS.put("外星人", 25);
        SCENE_WEIGHTS.put("电波音", 40);
        SCENE_WEIGHTS.put("歪果仁", 30);
        SCENE_WEIGHTS.put("喇叭", 12);
        SCENE_WEIGHTS.put("出警现场", 12);
        SCENE_WEIGHTS.put("机器人", 20);
        SCENE_WEIGHTS.put("强电流", 20);
        SCENE_WEIGHTS.put("重机械", 20);
        SCENE_WEIGHTS.put("大叔", 20);
        SCENE_WEIGHTS.put("少年", 20);
        SCENE_WEIGHTS.put("熊孩子", 20);
        SCENE_WEIGHTS.put("感冒", 20);
        SCENE_WEIGHTS.put("山洞", 20);
        SCENE_WEIGHTS.put("恐怖", 20);
        SCENE_WEIGHTS.put("快乐时光", 20);
        SCENE_WEIGHTS.put("水下", 20);
        SCENE_WEIGHTS.put("西餐厅", 20);
        SCENE_WEIGHTS.put("未来感", 20);
        SCENE_WEIGHTS.put("英雄", 20);
        SCENE_WEIGHTS.put("在风中", 20);
        SCENE_WEIGHTS.put("在办公室", 20);
        SCENE_WEIGHTS.put("在火车上", 20);
        SCENE_WEIGHTS.put("在教室", 20);
        SCENE_WEIGHTS.put("在哄宝宝", 20);
        SCENE_WEIGHTS.put("在浴室", 20);
        SCENE_WEIGHTS.put("在工地", 20);
        SCENE_WEIGHTS.put("在医院", 20);
    }

    /**
     * The whole list is built here, so getFilesDir runs once, when the singleton is created.
     */
    private VoiceTypeManager(Context context) {
        this.context = context;
        initVoiceTypes();
    }

    /**
     * This uses double-checked locking on the class. Only the first caller's context is kept, and
     * any context passed after that has no effect.
     */
    public static VoiceTypeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VoiceTypeManager.class) {
                if (instance == null) {
                    instance = new VoiceTypeManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Entries are added in display order, and ids are neither contiguous nor sorted (110 comes
     * before 107). The first entry is the same object as currentVoiceType, so changing either one
     * changes both. The meaning of the positional constructor arguments is defined by
     * VoiceTypeInfo's constructor overloads.
     */
    private void initVoiceTypes() {
        currentVoiceType = new VoiceTypeInfo(1, "原声", R.drawable.ic_face_litte_m, VOICE_NONE);

        voiceTypes = new ArrayList<>();
        voiceTypes.add(currentVoiceType);
        voiceTypes.add(new VoiceTypeInfo(2, "小宝宝", R.drawable.ic_face_fast_treble_f, VOICE_NONE, 100, 35, 4, 1));
        voiceTypes.add(new VoiceTypeInfo(3, "小孩", R.drawable.ic_child, VOICE_NONE, 65, 35, 3, 1));
        voiceTypes.add(new VoiceTypeInfo(4, "萝莉", R.drawable.ic_face_litte_f, VOICE_NONE, 65, 35, 4, 1));
        voiceTypes.add(new VoiceTypeInfo(6, "阿姨", R.drawable.ic_aunt, EFFECT_1016, 50, 25, 3, 1));
        voiceTypes.add(new VoiceTypeInfo(7, "空灵", R.drawable.ic_kong_ling, EFFECT_1005, 50, 0, 50, 7));
        voiceTypes.add(new VoiceTypeInfo(8, "惊悚", R.drawable.ic_jing_song, EFFECT_1003, 50, 25, 50, 6));
        voiceTypes.add(new VoiceTypeInfo(9, "少女", R.drawable.ic_face_low_f, EFFECT_1009, 50, 25, 3, 1));
        voiceTypes.add(new VoiceTypeInfo(13, "外星人", R.drawable.ic_alien, VOICE_CODE_213, 80, 25, 4, 1));
        voiceTypes.add(new VoiceTypeInfo(14, "小黄人", R.drawable.ic_xiaohuangren, VOICE_CODE_7));
        voiceTypes.add(new VoiceTypeInfo(15, "机器人", R.drawable.ic_ji_qi_ren, EFFECT_1007, 0, 0, 50, 3));
        voiceTypes.add(new VoiceTypeInfo(16, "强电流", R.drawable.ic_qiang_dian_liu, EFFECT_1014, 50, 0, 100, 5));
        voiceTypes.add(new VoiceTypeInfo(17, "电波音", R.drawable.ic_dian_bo_yin, VOICE_CODE_206, 50, 25, 2, 1));
        voiceTypes.add(new VoiceTypeInfo(18, "歪果仁", R.drawable.ic_wai_guo_ren, EFFECT_1008, 50, 25, 2, 8));
        voiceTypes.add(new VoiceTypeInfo(19, "重机械", R.drawable.ic_zhong_ji_xie, EFFECT_1013, 50, 0, 50, 9));
        voiceTypes.add(new VoiceTypeInfo(20, "大叔", R.drawable.ic_da_shu, EFFECT_1002, 50, 25, 2, 2));
        voiceTypes.add(new VoiceTypeInfo(21, "少年", R.drawable.ic_face_young_m, VOICE_NONE, 40, 10, 1, 1));
        voiceTypes.add(new VoiceTypeInfo(23, "熊孩子", R.drawable.ic_xiong_hai_zi, EFFECT_1015, 50, 0, 25, 4));
        voiceTypes.add(new VoiceTypeInfo(24, "感冒", R.drawable.ic_ganmao, EFFECT_1027, 100, 0, 50, 11));
        voiceTypes.add(new VoiceTypeInfo(25, "喇叭", R.drawable.ic_laba, EFFECT_1026, 50, 0, 50, 10));
        // The base path already ends with File.separator, so a name is appended directly. For
        // example, SOUND_WATERDROP becomes the files directory plus "/waterdrop.mp3".
        String soundBasePath = context.getFilesDir().getAbsolutePath() + File.separator;
        voiceTypes.add(new VoiceTypeInfo(101, "山洞", R.drawable.cave, EFFECT_1019, soundBasePath + SOUND_WATERDROP));
        voiceTypes.add(new VoiceTypeInfo(102, "出警现场", R.drawable.police_arrive, EFFECT_1026, 11, 50, 0, 50, 1, soundBasePath + SOUND_POLICE_CAR));
        voiceTypes.add(new VoiceTypeInfo(103, "恐怖", R.drawable.terror, EFFECT_1003, EFFECT_1019, 50, 50, 25, 1, soundBasePath + SOUND_TERROR));
        voiceTypes.add(new VoiceTypeInfo(104, "快乐时光", R.drawable.happy_time, VOICE_NONE, VOICE_NONE, 60, 25, 3, 1, soundBasePath + SOUND_LIVELY));
        voiceTypes.add(new VoiceTypeInfo(106, "水下", R.drawable.ic_shuixia, EFFECT_1025, VOICE_NONE, 50, 0, 50, 1, soundBasePath + SOUND_UNDERWATER));
        voiceTypes.add(new VoiceTypeInfo(109, "西餐厅", R.drawable.ic_xicanting, EFFECT_1008, VOICE_NONE, 50, 25, 0, 1, soundBasePath + SOUND_RESTAURANT));
        voiceTypes.add(new VoiceTypeInfo(110, "未来感", R.drawable.ic_weilaigan, EFFECT_1023, VOICE_NONE, VOICE_NONE, 50, 0, 1, soundBasePath + SOUND_FUTURE));
        voiceTypes.add(new VoiceTypeInfo(107, "英雄", R.drawable.ic_yingxiong, EFFECT_1024, VOICE_NONE, 50, 0, 0, 1, soundBasePath + SOUND_HERO));
        voiceTypes.add(new VoiceTypeInfo(111, "在风中", R.drawable.ic_wind_sound, VOICE_NONE, soundBasePath + SOUND_WIND));
        voiceTypes.add(new VoiceTypeInfo(112, "在办公室", R.drawable.ic_work, VOICE_NONE, soundBasePath + SOUND_WORK));
        voiceTypes.add(new VoiceTypeInfo(113, "在火车上", R.drawable.ic_train, VOICE_NONE, soundBasePath + SOUND_TRAIN));
        voiceTypes.add(new VoiceTypeInfo(114, "在教室", R.drawable.ic_classroom, VOICE_NONE, soundBasePath + SOUND_CLASSROOM));
        voiceTypes.add(new VoiceTypeInfo(115, "在看烟火", R.drawable.ic_fireworks, VOICE_NONE, soundBasePath + SOUND_FIREWORKS));
        voiceTypes.add(new VoiceTypeInfo(116, "在哄宝宝", R.drawable.ic_baby, VOICE_NONE, soundBasePath + SOUND_BABY));
        voiceTypes.add(new VoiceTypeInfo(117, "在浴室", R.drawable.ic_bathroom, VOICE_NONE, soundBasePath + SOUND_BATHROOM));
        voiceTypes.add(new VoiceTypeInfo(118, "在工地", R.drawable.ic_construction_site, VOICE_NONE, soundBasePath + SOUND_CONSTRUCTION_SITE));
        voiceTypes.add(new VoiceTypeInfo(119, "在医院", R.drawable.ic_hospital, VOICE_NONE, soundBasePath + SOUND_HOSPITAL));

        // This loop must run after every add. It sets mode to 0 on all entries, whatever value a
        // constructor gave them.
        for (VoiceTypeInfo info : voiceTypes) {
            info.mode = 0;
        }
    }

    /**
     * Returns the live object, not a copy.
     */
    private VoiceTypeInfo getCurrentVoiceType() {
        return currentVoiceType;
    }

    /**
     * Returns the live list, so adding or removing entries changes the manager's own state.
     */
    private List<VoiceTypeInfo> getVoiceTypes() {
        return voiceTypes;
    }
}
