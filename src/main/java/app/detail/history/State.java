package app.detail.history;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Objects;

@kotlin.Metadata(d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\0 \u00032\u00020\u0001:\u0004\u0003\u0004\u0005\u0006B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0003\u0007\b\t\u00a8\u0006\n", d2 = {"Lcom/pelderix/pulse/detailpages/historyevents/State;", "", "()V", "Companion", "Failure", "Loaded", "Loading", "Lcom/pelderix/pulse/detailpages/historyevents/State$Loading;", "Lcom/pelderix/pulse/detailpages/historyevents/State$Loaded;", "Lcom/pelderix/pulse/detailpages/historyevents/State$Failure;", "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public abstract class State {
    public static final State.Loading loading = State.Loading.INSTANCE;
    public static final State.Loaded loaded = State.Loaded.INSTANCE;
    public static final State.Companion Companion = new State.Companion(null);

    public State() {
        super();
    }

    public State(DefaultConstructorMarker marker) {
    }

    public static final class Loaded extends State {
        public static final State.Loaded INSTANCE = new State.Loaded();

        public Loaded() {
            super(null);
        }
    }

    public static final class Loading extends State {
        public static final State.Loading INSTANCE = new State.Loading();

        public Loading() {
            super(null);
        }
    }

    public static final class Failure extends State {
        public final Throwable error;
        public final String msg;

        public Failure(Throwable error, String msg) {
            super(null);
            this.error = error;
            this.msg = msg;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof State.Failure) {
                    State.Failure failure = (State.Failure) other;
                    if (Objects.equals(error, failure.error) && Objects.equals(msg, failure.msg)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = (error != null ? error.hashCode() : 0) * 31;
            return result + (msg != null ? msg.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Failure(error=" + error + ", msg=" + msg + ")";
        }
    }

    public static final class Companion {

        public final State.Failure failure(Throwable error, String msg) {
            return new State.Failure(error, msg);
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
