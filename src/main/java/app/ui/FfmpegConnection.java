package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

@Metadata(
   mv = {1, 1, 15},
   d1 = {"\u0000'\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002*\u0001\u0000\b\n\u0018\u00002\u00020\u0001J\u001c\u0010\b\u001a\u00020\t2\b\u0010\n\u001a\u0004\u0018\u00010\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0016J\u0012\u0010\u000e\u001a\u00020\t2\b\u0010\n\u001a\u0004\u0018\u00010\u000bH\u0016R\u001b\u0010\u0002\u001a\u00020\u00038BX\u0082\u0084\u0002¢\u0006\f\n\u0004\b\u0006\u0010\u0007\u001a\u0004\b\u0004\u0010\u0005¨\u0006\u000f"},
   d2 = {"com/pelderix/pulse/FFmpegToolbox$execute$ffmpegConnection$1", "Landroid/content/ServiceConnection;", "incomingMessenger", "Landroid/os/Messenger;", "getIncomingMessenger", "()Landroid/os/Messenger;", "incomingMessenger$delegate", "Lkotlin/Lazy;", "onServiceConnected", "", "name", "Landroid/content/ComponentName;", "service", "Landroid/os/IBinder;", "onServiceDisconnected", "ffmpeg_release"}
)
public final class FfmpegConnection implements ServiceConnection {
   public static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FfmpegConnection.class), "incomingMessenger", "getIncomingMessenger()Landroid/os/Messenger;"))};
   public final Lazy incomingMessenger$delegate;
   public final FFmpegToolbox callbackHolder;
   public final Context context;
   public final String[] args;
   public final TaskResultListener errorListener;

   public FfmpegConnection(FFmpegToolbox callbackHolder, Context context, String[] args, TaskResultListener errorListener) {
      this.callbackHolder = callbackHolder;
      this.context = context;
      this.args = args;
      this.errorListener = errorListener;
      this.incomingMessenger$delegate = LazyKt.lazy(new Function0<Messenger>() {
         public final Messenger invoke() {
            return new Messenger(new FFmpegToolbox.IncomingHandler(FfmpegConnection.this.errorListener));
         }
      });
   }

   public void onServiceConnected(ComponentName name, IBinder service) {
      try {
         this.callbackHolder.unbindCallback = new Function0<Unit>() {
            public final Unit invoke() {
               FfmpegConnection.this.context.unbindService(FfmpegConnection.this);
               FfmpegConnection.this.callbackHolder.unbindCallback = null;
               return Unit.INSTANCE;
            }
         };
         if (service != null) {
            service.getClass().getSimpleName();
            if (name != null) {
               name.getShortClassName();
            }

            String[] args = this.args;
            Messenger replyMessenger = (Messenger)this.incomingMessenger$delegate.getValue();

            Bundle bundle = new Bundle();
            bundle.putStringArray("extra_args", args);
            Message message = Message.obtain();
            message.what = 1;
            message.setData(bundle);
            message.replyTo = replyMessenger;
            Messenger messenger = new Messenger(service);
            messenger.send(message);
         } else {
            if (name != null) {
               name.getShortClassName();
            }

            Function0<Unit> unbindCallback = this.callbackHolder.unbindCallback;
            if (unbindCallback != null) {
               unbindCallback.invoke();
            }

            TaskResultListener errorListener = this.errorListener;
            if (errorListener != null) {
               errorListener.onError("Failed to connect to FFmpeg service");
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }

   }

   public void onServiceDisconnected(ComponentName name) {
      if (name != null) {
         name.getShortClassName();
      }

      Function0<Unit> unbindCallback = this.callbackHolder.unbindCallback;
      if (unbindCallback != null) {
         unbindCallback.invoke();
      }

   }

   // Rethrows any throwable, checked ones included, without wrapping it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
