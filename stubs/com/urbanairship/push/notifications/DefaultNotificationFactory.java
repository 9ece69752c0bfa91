// Stand-in for Urban Airship's default notification factory (urbanairship-core): a notification
// with the push's title and alert, or none when the alert is empty.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.urbanairship.push.PushMessage;

public class DefaultNotificationFactory extends NotificationFactory {

    public DefaultNotificationFactory(Context context) {
        super(context);
    }

    @Override
    public Notification createNotification(PushMessage message, int notificationId) {
        NotificationCompat.Builder builder = createNotificationBuilder(message, notificationId, new NotificationCompat.BigTextStyle().bigText(message.getAlert()));
        return builder == null ? null : builder.build();
    }

    public NotificationCompat.Builder createNotificationBuilder(PushMessage message, int notificationId, NotificationCompat.Style defaultStyle) {
        if (TextUtils.isEmpty(message.getAlert())) {
            return null;
        }
        String title = message.getTitle() != null ? message.getTitle()
                : getContext().getPackageManager().getApplicationLabel(getContext().getApplicationInfo()).toString();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message.getAlert())
                .setAutoCancel(true)
                .setSmallIcon(getSmallIconId())
                .setColor(getColor());
        if (defaultStyle != null) {
            builder.setStyle(defaultStyle);
        }
        return builder;
    }
}
