package app.dashboard.tiles;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ui.Refreshable;

import com.pelderix.pulse.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/* Kotlin source */

@Metadata(d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\r\u001a\u00020\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010J\u0006\u0010\u0011\u001a\u00020\u000eR\u0016\u0010\u0007\u001a\n \t*\u0004\u0018\u00010\b0\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\n\u001a\n \t*\u0004\u0018\u00010\u00030\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\u000b\u001a\n \t*\u0004\u0018\u00010\f0\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012", d2 = {"Lcom/pelderix/pulse/tilesViewHolder/NetworkStateItemViewHolder;", "Lcom/codewaves/stickyheadergrid/StickyHeaderGridAdapter$ItemViewHolder;", "view", "Landroid/view/View;", "retryCallback", "Lcom/pelderix/pulse/RetryCallback;", "(Landroid/view/View;Lcom/pelderix/pulse/RetryCallback;)V", "errorMsgView", "Landroid/widget/TextView;", "kotlin.jvm.PlatformType", "progressBar", "retryBtn", "Landroid/widget/Button;", "showError", "", "msg", "", "showProgress", "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class NetworkStateItemViewHolder extends StickyHeaderGridAdapter.ItemViewHolder {
    public final TextView errorMsgView;
    public final Refreshable retryCallback;
    public final View progressBar;
    public final Button retryBtn;


    public NetworkStateItemViewHolder(View view, Refreshable retryCallback) {
        super(view);
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            throw null;
        }
        if (retryCallback == null) {
            Intrinsics.checkParameterIsNotNull(retryCallback, "retryCallback");
            throw null;
        }

        this.retryCallback = retryCallback;
        this.progressBar = view.findViewById(R.id.adt_progress_view);
        this.retryBtn = (Button) view.findViewById(R.id.btn_retry);
        this.errorMsgView = (TextView) view.findViewById(R.id.error_msg);

        this.retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NetworkStateItemViewHolder.this.retryCallback.refresh();
            }
        });
    }

    public final void showError(String msg) {
        View view = this.progressBar;
        Intrinsics.checkExpressionValueIsNotNull(view, "progressBar");
        view.setVisibility(View.GONE);
        Button button = this.retryBtn;
        Intrinsics.checkExpressionValueIsNotNull(button, "retryBtn");
        button.setVisibility(View.VISIBLE);
        TextView textView = this.errorMsgView;
        Intrinsics.checkExpressionValueIsNotNull(textView, "errorMsgView");
        textView.setText(msg);
        textView = this.errorMsgView;
        Intrinsics.checkExpressionValueIsNotNull(textView, "errorMsgView");
        textView.setVisibility(View.VISIBLE);
    }

    public final void showProgress() {
        View view = this.progressBar;
        Intrinsics.checkExpressionValueIsNotNull(view, "progressBar");
        view.setVisibility(View.VISIBLE);
        Button button = this.retryBtn;
        Intrinsics.checkExpressionValueIsNotNull(button, "retryBtn");
        button.setVisibility(View.GONE);
        TextView textView = this.errorMsgView;
        Intrinsics.checkExpressionValueIsNotNull(textView, "errorMsgView");
        textView.setVisibility(View.GONE);
    }
}
