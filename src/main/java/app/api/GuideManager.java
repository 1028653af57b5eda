/*
 * Shows one-at-a-time tutorial overlays for the app's setup flow, each a GuideOverlay with a
 * HighlightStep around a target view. One shared instance keeps the guide it last built in
 * currentGuide. Most show methods skip their work while that guide is still showing, and several
 * click wrappers dismiss currentGuide around the caller's listener. Every overlay that is built
 * intercepts touches and turns background dimming off, and pixel sizes come from
 * DensityUtil.dpToPx on the application context.
 */
package app.api;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import io.virtualapp.R;
import io.virtualapp.VApp;

public class GuideManager {
    public static final String ADD_BTN_GUIDE = "guide_add_btn";
    /**
     * The private keys serve as overlay tags, and showStartAppGuide adds all of them to a Guide.
     */
    private static final String CLICK_VC_BTN_KEY = "clickVcBtn";
    private static final String SELECT_TYPE_KEY = "selectType";
    private static final String NEXT_STEP_KEY = "nextStep";
    private static final String START_APP_KEY = "startApp";
    private static final String SETUP_FINISH_KEY = "setupFinish";
    private static final String ADD_BTN_KEY = "addBtn";
    private static final String ADD_APP_KEY = "addApp";
    private static final String TAG = GuideManager.class.getSimpleName();
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile GuideManager instance = null;
    public static final String ADD_APP_GUIDE="guide_add_app";
    public static final String VOICE_CHANG_GUIDE="guide_voice_chang";
    public static final String SEL_VOICE_GUIDE="guide_sel_voice";
    public static final String SETUP_FINISH_GUIDE="guide_setup_finish";
    public static final String START_QQ_GUIDE="guide_start_qq";
    /**
     * Set by each guarded show method to the guide it builds; showAddBtnGuide leaves it unchanged.
     * The click wrappers read it to dismiss the active guide, and the guards read it to refuse a
     * second guide while this one is showing.
     */
    public Guide currentGuide;


    /**
     * The unsynchronized first check keeps later calls lock-free. The second check inside the lock
     * stops two threads that both saw null from creating two instances.
     */
    public static GuideManager getInstance() {
        if (instance == null) {
            synchronized (GuideManager.class) {
                if (instance == null) {
                    instance = new GuideManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a Guide on an overlay tagged START_APP_KEY, after reset(), and adds all seven private
     * keys to it. Unlike the other methods, it calls no build() and does not touch currentGuide.
     */
    public static void showStartAppGuide(Activity activity) {
        GuideOverlay guideOverlay = GuideBuilder.from(activity);
        guideOverlay.tag = START_APP_KEY;
        guideOverlay.reset();
        Guide guide = new Guide(guideOverlay);
        guide.addKey(ADD_BTN_KEY);
        guide.addKey(ADD_APP_KEY);
        guide.addKey(CLICK_VC_BTN_KEY);
        guide.addKey(SELECT_TYPE_KEY);
        guide.addKey(NEXT_STEP_KEY);
        guide.addKey(SETUP_FINISH_KEY);
        guide.addKey(START_APP_KEY);
    }


    /**
     * Unguarded, so it runs even while another guide is showing. The Guide from build() is not
     * kept, so only the FabClickListener holding that guide can dismiss it.
     */
    public void showAddBtnGuide(Activity activity, View addBtn, View.OnClickListener listener) {
        GuideOverlay guideOverlay = GuideBuilder.from(activity);
        guideOverlay.tag = ADD_BTN_KEY;
        guideOverlay.interceptTouch = true;

        HighlightStep highlightStep = new HighlightStep()
                .setTarget(addBtn, HighlightShape.HighlightShapeType.CIRCLE)
                .setLayout(R.layout.guide1);
        // The callback wires the inflated layout's fab view, so the caller's listener runs only
        // after that fab is clicked.
        highlightStep.viewCallback = new FabGuideViewCallback(this, listener);
        highlightStep.dimBackground = false;

        guideOverlay.addStep(highlightStep).build();

    }


    public void showSetupFinishGuide(Activity activity, View addBtnGuideMask, View settingFinish, View.OnClickListener listener) {
        // A request made while currentGuide is showing is dropped, not queued, so the caller has
        // to ask again after that guide is dismissed.
        if (currentGuide == null || !currentGuide.showing) {

            int verticalOffset = DensityUtil.dpToPx(VApp.getApp(),42);
            // The tip view starts from -42 dp, and GuideOffsetAction.adjustPosition subtracts a
            // further 27 dp; the click goes through GuideClickAction.
            GuideStep guideStep = new GuideStep.GuideStepBuilder()
                    .setLayout(new GuideOffsetAction(GuideManager.this,0-verticalOffset))
                    .setClickListener(new GuideClickAction(GuideManager.this, listener)).step;

            int topMask = DensityUtil.dpToPx(VApp.getApp(),65);
            int leftMask = DensityUtil.dpToPx(VApp.getApp(),6);
            int rightMask = DensityUtil.dpToPx(VApp.getApp(),65);
            int bottomMask = DensityUtil.dpToPx(VApp.getApp(),6);

            GuideOverlay guideOverlay = GuideBuilder.from(activity);
            guideOverlay.tag = SETUP_FINISH_KEY;
            guideOverlay.interceptTouch = true;

            // Two setTarget calls are made. The mask view gets a circle and the guide_float_switch
            // layout, then settingFinish gets a rounded rectangle of radius 8 with the negated 65,
            // 6, 65 and 6 dp values and the clickable step.
            HighlightStep highlightStep = new HighlightStep()
                    .setTarget(addBtnGuideMask, HighlightShape.HighlightShapeType.CIRCLE)
                    .setLayout(R.layout.guide_float_switch)
                    .setTarget(settingFinish, HighlightShape.HighlightShapeType.ROUND_RECTANGLE, 8,
                            new int[]{0 - topMask, 0 - leftMask, 0 - rightMask, 0 - bottomMask},
                            guideStep);
            highlightStep.dimBackground = false;
            // Stored so that GuideClickAction dismisses exactly this guide when the step is
            // clicked.
            currentGuide = guideOverlay.addStep(highlightStep).build();
        }

    }


    /**
     * 显示添加应用的引导
     */
    public void showAddAppGuide(Fragment fragmentAdd, View addAppView, View.OnClickListener listener) {

        // Unlike the other guarded methods, the step and sizes are built before the guard, so they
        // are still created when the guard then skips the guide.
        int verticalOffset = DensityUtil.dpToPx(VApp.getApp(),71);
        GuideStep guideStep = new GuideStep.GuideStepBuilder()
                .setLayout(new AddAppGuideLayout(GuideManager.this,0-verticalOffset))
                .setClickListener(new AddAppClickListener(GuideManager.this, listener)).step;

        // The values 8, 8, 20 and 12 dp are converted, then negated when passed with corner radius
        // 8.
        int topMask = DensityUtil.dpToPx(VApp.getApp(),8);
        int leftMask = DensityUtil.dpToPx(VApp.getApp(),8);
        int rightMask = DensityUtil.dpToPx(VApp.getApp(),20);
        int bottomMask = DensityUtil.dpToPx(VApp.getApp(),12);

        int cornerRadius =8;
        if (currentGuide==null||(!currentGuide.showing)) {
            // Built from the Fragment instead of through GuideBuilder.from(activity) as the other
            // guides are.
            GuideOverlay guideOverlay = new GuideOverlay(fragmentAdd);
            guideOverlay.tag = ADD_APP_KEY;
            guideOverlay.interceptTouch = true;

            HighlightStep highlightStep = new HighlightStep()
                    .setTarget(addAppView, HighlightShape.HighlightShapeType.ROUND_RECTANGLE,cornerRadius,
                            new int[]{0 - topMask, 0 - leftMask, 0 - rightMask, 0 - bottomMask},
                            guideStep);
            highlightStep.dimBackground = false;
            currentGuide = guideOverlay.addStep(highlightStep).build();
        }

    }



    /**
     * 显示进入生效的 voice引导
     */
    public void showClickVcBtnGuide(Activity activity, View vcDoBtn, View.OnClickListener listener) {
        if (currentGuide==null||(!currentGuide.showing)) {
            // This step sets no layout; its tip view comes from guide_click_vc_btn on the
            // HighlightStep.
            GuideStep guideStep = new GuideStep.GuideStepBuilder()
                    .setClickListener(new ClickVcBtnClickListener(GuideManager.this, listener)).step;

            int spacing = DensityUtil.dpToPx(VApp.getApp(),10);

            GuideOverlay guideOverlay = GuideBuilder.from(activity);
            guideOverlay.tag = CLICK_VC_BTN_KEY;
            guideOverlay.interceptTouch = true;

            // The four spacing values are passed positive here, while the other guides negate
            // theirs, and the corner radius for this circle is 0.
            HighlightStep highlightStep = new HighlightStep()
                    .setTarget(vcDoBtn, HighlightShape.HighlightShapeType.CIRCLE,
                            0,
                            new int[]{spacing,spacing,spacing,spacing},
                            guideStep)
                    .setLayout(R.layout.guide_click_vc_btn);
            highlightStep.dimBackground = false;
            currentGuide = guideOverlay.addStep(highlightStep).build();
        }
    }

    /**
     * 显示 选择生效方式的引导
     */
    public void showSelectTypeGuide(Activity activity, View selectVcTypeMask, View.OnClickListener listener) {
        // The tip starts at -92 dp, and SelectVoiceTypeGuideLayout.adjustPosition subtracts 94 dp
        // more.
        int height = DensityUtil.dpToPx(VApp.getApp(),92);
            if (currentGuide == null || (!currentGuide.showing)) {
                // ListenerThenDismissClickListener calls the caller's listener before dismissing,
                // the reverse of the other wrapped steps.
                GuideStep guideStep = new GuideStep.GuideStepBuilder()
                    .setLayout(new SelectVoiceTypeGuideLayout(GuideManager.this,0-height))
                    .setClickListener(new ListenerThenDismissClickListener(GuideManager.this, listener)).step;

                int topMask = DensityUtil.dpToPx(VApp.getApp(),0);
                int leftMask = DensityUtil.dpToPx(VApp.getApp(),0);
                int rightMask = DensityUtil.dpToPx(VApp.getApp(),0);
                int bottomMask = DensityUtil.dpToPx(VApp.getApp(),0);

                GuideOverlay guideOverlay = GuideBuilder.from(activity);
                guideOverlay.tag = SELECT_TYPE_KEY;
                guideOverlay.interceptTouch = true;

                HighlightStep highlightStep = new HighlightStep()
                        .setTarget(selectVcTypeMask, HighlightShape.HighlightShapeType.CIRCLE,
                                8,
                                new int[]{0 - topMask, 0 - leftMask, 0 - rightMask, 0 - bottomMask},
                                guideStep);
                highlightStep.dimBackground = false;
                currentGuide = guideOverlay.addStep(highlightStep).build();
            }
    }

    /**
     * 显示下一步：进入生效界面的引导
     */
    public void showNextStepGuide(Activity activity, View goToTakeEffectMask, View.OnClickListener listener) {
            if (currentGuide==null||(!currentGuide.showing)) {
                // Uses the same -42 dp start and 65, 6, 65, 6 dp values as showSetupFinishGuide,
                // but with NextStepGuideLayout, which subtracts 38 dp, and with
                // NextStepClickListener.
                int verticalOffset = DensityUtil.dpToPx(VApp.getApp(),42);
                GuideStep guideStep = new GuideStep.GuideStepBuilder()
                        .setLayout(new NextStepGuideLayout(GuideManager.this,0-verticalOffset))
                        .setClickListener(new NextStepClickListener(GuideManager.this, listener)).step;

                int topMask = DensityUtil.dpToPx(VApp.getApp(),65);
                int leftMask = DensityUtil.dpToPx(VApp.getApp(),6);
                int rightMask = DensityUtil.dpToPx(VApp.getApp(),65);
                int bottomMask = DensityUtil.dpToPx(VApp.getApp(),6);

                GuideOverlay guideOverlay = GuideBuilder.from(activity);
                guideOverlay.tag = NEXT_STEP_KEY;
                guideOverlay.interceptTouch = true;

                HighlightStep highlightStep = new HighlightStep()
                        .setTarget(goToTakeEffectMask, HighlightShape.HighlightShapeType.ROUND_RECTANGLE, 8,
                                new int[]{0 - topMask, 0 - leftMask, 0 - rightMask, 0 - bottomMask},
                                guideStep);
                highlightStep.dimBackground = false;
                currentGuide = guideOverlay.addStep(highlightStep).build();
            }
    }

    /**
     * 显示启动引导
     */
    public void showStartAppTipGuide(Activity activity, View startAppBtn, View.OnClickListener listener) {
        // The 110 dp offset is computed even when the guard skips the guide;
        // FinishButtonGuideLayout subtracts 90 dp more.
        int verticalOffset = DensityUtil.dpToPx(VApp.getApp(),110);
        if (currentGuide==null||(!currentGuide.showing)) {
            // This step gets no click listener. The caller's listener goes to
            // FinishButtonGuideLayout and runs only when its i_know_finish button is tapped, after
            // that layout's guide is dismissed.
            GuideStep guideStep = new GuideStep.GuideStepBuilder()
                    .setLayout(new FinishButtonGuideLayout(GuideManager.this,0-verticalOffset, listener)).step;

            // 15 dp on every side, negated when passed below.
            int topMask = DensityUtil.dpToPx(VApp.getApp(),15);
            int leftMask = DensityUtil.dpToPx(VApp.getApp(),15);
            int rightMask = DensityUtil.dpToPx(VApp.getApp(),15);
            int bottomMask = DensityUtil.dpToPx(VApp.getApp(),15);
            GuideOverlay guideOverlay = GuideBuilder.from(activity);
            guideOverlay.tag = START_APP_KEY;
            guideOverlay.interceptTouch = true;

            HighlightStep highlightStep = new HighlightStep()
                    .setTarget(startAppBtn, HighlightShape.HighlightShapeType.ROUND_RECTANGLE,
                            8,
                            new int[]{0 - topMask, 0 - leftMask, 0 - rightMask, 0 - bottomMask},
                            guideStep);
            highlightStep.dimBackground = false;
            currentGuide = guideOverlay.addStep(highlightStep).build();
        }
    }

}
