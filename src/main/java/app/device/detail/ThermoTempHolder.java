package app.device.detail;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;


import com.pelderix.pulse.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Metadata;
import kotlin.reflect.KProperty;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

@Metadata(d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u000f\n\u0002\u0018\u0002\n\u0002\b\u0010\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0005\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007R\u0011\u0010\b\u001a\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u0011\u0010\f\u001a\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000bR\u0011\u0010\u000e\u001a\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u000bR\u0011\u0010\u0010\u001a\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u000bR\u001b\u0010\u0012\u001a\u00020\u00138FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0016\u0010\u0017\u001a\u0004\b\u0014\u0010\u0015R\u0011\u0010\u0018\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0019\u0010\u0007R\u0011\u0010\u001a\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u001b\u0010\u0007R\u0011\u0010\u001c\u001a\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b\u001d\u0010\u000bR\u0011\u0010\u001e\u001a\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b\u001f\u0010\u000bR\u0011\u0010 \u001a\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b!\u0010\u000bR\u0011\u0010\"\u001a\u00020#\u00a2\u0006\b\n\0\u001a\u0004\b$\u0010%R\u001a\u0010&\u001a\u00020\tX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b'\u0010\u000b\"\u0004\b(\u0010)R\u001a\u0010*\u001a\u00020\tX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b+\u0010\u000b\"\u0004\b,\u0010)R\u0011\u0010-\u001a\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b.\u0010\u000bR\u0011\u0010/\u001a\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b0\u0010\u000bR\u0011\u00101\u001a\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b2\u0010\u000b\u00a8\u00063", d2 = {"Lcom/pelderix/pulse/detailpages/ThermoTempHolder;",
        "", "rootView", "Landroid/view/View;", "(Landroid/view/View;)V", "autoContainer", "getAutoContainer",
        "()Landroid/view/View;", "autoCoolLabel", "Landroid/widget/TextView;", "getAutoCoolLabel",
        "()Landroid/widget/TextView;", "autoCoolValue", "getAutoCoolValue", "autoHeatLabel", "getAutoHeatLabel",
        "autoHeatValue", "getAutoHeatValue", "blinkAnimation", "Landroid/view/animation/AlphaAnimation;",
        "getBlinkAnimation", "()Landroid/view/animation/AlphaAnimation;", "blinkAnimation$delegate", "Lkotlin/Lazy;",
        "currentTempDivider", "getCurrentTempDivider", "heatCoolContainer", "getHeatCoolContainer", "heatCoolLabel",
        "getHeatCoolLabel", "heatCoolValue", "getHeatCoolValue", "nestAwayEcoText", "getNestAwayEcoText", "nestLeaf",
        "Landroid/widget/ImageView;", "getNestLeaf", "()Landroid/widget/ImageView;", "offModeTempTypeView",
        "getOffModeTempTypeView", "setOffModeTempTypeView", "(Landroid/widget/TextView;)V", "offModeTempValueView",
        "getOffModeTempValueView", "setOffModeTempValueView", "pendingText", "getPendingText", "tempTypeView",
        "getTempTypeView", "tempValueView", "getTempValueView", "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class ThermoTempHolder {
    public static final KProperty[] delegatedProperties;
    public final Lazy blinkAnimationDelegate;
    public final View heatCoolContainer;
    public final TextView heatCoolLabel;
    public final TextView heatCoolValue;
    public final View autoContainer;
    public final TextView autoHeatLabel;
    public final TextView autoHeatValue;
    public final TextView autoCoolLabel;
    public final TextView autoCoolValue;
    public final TextView nestAwayEcoText;
    public final View currentTempDivider;
    public final TextView tempTypeView;
    public final TextView tempValueView;
    public TextView offModeTempTypeView;
    public TextView offModeTempValueView;
    public final TextView pendingText;
    public final ImageView nestLeaf;

    public final AlphaAnimation getBlinkAnimation() {
        Lazy delegate = this.blinkAnimationDelegate;
        KProperty property = delegatedProperties[0];
        return (AlphaAnimation) delegate.getValue();
    }

    public ThermoTempHolder(View rootView) {
        if (rootView == null) {
            Intrinsics.checkParameterIsNotNull(rootView, "rootView");
            throw null;
        }
        this.blinkAnimationDelegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, BlinkAnimationFactory.INSTANCE);
        View found = rootView.findViewById(R.id.heatCoolContainer);
        Intrinsics.checkExpressionValueIsNotNull(found, "rootView.findViewById(R.id.heatCoolContainer)");
        this.heatCoolContainer = found;
        found = rootView.findViewById(R.id.heatCoolLabel);
        Intrinsics.checkExpressionValueIsNotNull(found, "rootView.findViewById(R.id.heatCoolLabel)");
        this.heatCoolLabel = (TextView) found;
        found = rootView.findViewById(R.id.heatCoolValue);
        Intrinsics.checkExpressionValueIsNotNull(found, "rootView.findViewById(R.id.heatCoolValue)");
        this.heatCoolValue = (TextView) found;
        found = rootView.findViewById(R.id.autoContainer);
        Intrinsics.checkExpressionValueIsNotNull(found, "rootView.findViewById(R.id.autoContainer)");
        this.autoContainer = found;
        found = rootView.findViewById(R.id.autoHeatLabel);
        Intrinsics.checkExpressionValueIsNotNull(found, "rootView.findViewById(R.id.autoHeatLabel)");
        this.autoHeatLabel = (TextView) found;
        found = rootView.findViewById(R.id.autoHeatValue);
        Intrinsics.checkExpressionValueIsNotNull(found, "rootView.findViewById(R.id.autoHeatValue)");
        this.autoHeatValue = (TextView) found;
        found = rootView.findViewById(R.id.autoCoolLabel);
        Intrinsics.checkExpressionValueIsNotNull(found, "rootView.findViewById(R.id.autoCoolLabel)");
        this.autoCoolLabel = (TextView) found;
        found = rootView.findViewById(R.id.autoCoolValue);
        Intrinsics.checkExpressionValueIsNotNull(found, "rootView.findViewById(R.id.autoCoolValue)");
        this.autoCoolValue = (TextView) found;
        found = rootView.findViewById(R.id.nestAwayEcoText);
        Intrinsics.checkExpressionValueIsNotNull(found, "rootView.findViewById(R.id.nestAwayEcoText)");
        this.nestAwayEcoText = (TextView) found;
        found = rootView.findViewById(R.id.currentTempDivider);
        Intrinsics.checkExpressionValueIsNotNull(found, "rootView.findViewById(R.id.currentTempDivider)");
        this.currentTempDivider = found;
        found = rootView.findViewById(R.id.tempType);
        Intrinsics.checkExpressionValueIsNotNull(found, "rootView.findViewById(R.id.tempType)");
        this.tempTypeView = (TextView) found;
        found = rootView.findViewById(R.id.tempValue);
        Intrinsics.checkExpressionValueIsNotNull(found, "rootView.findViewById(R.id.tempValue)");
        this.tempValueView = (TextView) found;
        found = rootView.findViewById(R.id.offModeLabel);
        Intrinsics.checkExpressionValueIsNotNull(found, "rootView.findViewById(R.id.offModeLabel)");
        this.offModeTempTypeView = (TextView) found;
        found = rootView.findViewById(R.id.offModeTempValue);
        Intrinsics.checkExpressionValueIsNotNull(found, "rootView.findViewById(R.id.offModeTempValue)");
        this.offModeTempValueView = (TextView) found;
        found = rootView.findViewById(R.id.pendingText);
        Intrinsics.checkExpressionValueIsNotNull(found, "rootView.findViewById(R.id.pendingText)");
        this.pendingText = (TextView) found;
        found = rootView.findViewById(R.id.nestLeaf);
        Intrinsics.checkExpressionValueIsNotNull(found, "rootView.findViewById(R.id.nestLeaf)");
        this.nestLeaf = (ImageView) found;
    }

    /**
     * Creates the endlessly repeating fade used to blink views.
     */
    public static final class BlinkAnimationFactory extends Lambda<AlphaAnimation> implements Function0<AlphaAnimation> {
        public static final BlinkAnimationFactory INSTANCE = new BlinkAnimationFactory();

        public BlinkAnimationFactory() {
            super(0);
        }

        @Override
        public AlphaAnimation invoke() {
            AlphaAnimation animation = new AlphaAnimation(1.0F, 0.3F);
            animation.setRepeatCount(-1);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setDuration(500L);
            animation.setStartOffset(0L);
            return animation;
        }
    }

    static {
        KProperty[] properties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ThermoTempHolder.class), "blinkAnimation", "getBlinkAnimation()Landroid/view/animation/AlphaAnimation;"))};
        delegatedProperties = properties;
    }
}
