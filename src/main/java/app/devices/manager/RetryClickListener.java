/*
 * Click handler that retries a load. It first shows the progress state on the holder's owner, then
 * reruns loadData with the message and error LiveData from that owner's getUrlViewModel2.
 */
package app.devices.manager;

import android.view.View;

import androidx.annotation.NonNull;

public final class RetryClickListener implements View.OnClickListener {
    public final MessageScreen.RetryHolder holder;

    public RetryClickListener(@NonNull MessageScreen.RetryHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        MessageScreen.showProgressForRetry(holder.owner);
        holder.owner.loadData(
                holder.owner.getUrlViewModel2().messageLiveData,
                holder.owner.getUrlViewModel2().errorLiveData);
    }
}
