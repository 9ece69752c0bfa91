package app.settings.dashboardtiles;

import android.text.TextUtils;
import android.util.Base64;

import app.prefs.PrefsStore;
import app.prefs.SecurePrefs;
import app.parcel.PulseUserObject;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u00142\u00020\u0001:\u0001\u0014B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\bH\u0016J \u0010\r\u001a\u00020\u000e2\u0016\u0010\u000f\u001a\u0012\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u000b0\u0010j\u0002`\u0011H\u0002J\u0018\u0010\u0012\u001a\u00020\u000e2\u0006\u0010\f\u001a\u00020\b2\u0006\u0010\u0013\u001a\u00020\u000bH\u0016R\u0016\u0010\u0003\u001a\n \u0005*\u0004\u0018\u00010\u00040\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001e\u0010\u0006\u001a\u0012\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\b0\u0007j\u0002`\tX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", d2 = {"Lcom/pelderix/pulse/settings/tilesmanager/SecureDashboardTilesStateRepository;",
        "Lcom/pelderix/pulse/settings/tilesmanager/DashboardTilesStateRepository;", "()V", "secureStorageManager",
        "Lcom/pelderix/pulse/security/SecureStorageManager;", "kotlin.jvm.PlatformType", "userSiteKey", "Lkotlin/Pair;", "",
        "Lcom/pelderix/pulse/settings/tilesmanager/UserSiteKey;", "isTileEnabled", "", "id", "saveStateInSecureStorage", "",
        "data", "Ljava/util/HashMap;", "Lcom/pelderix/pulse/settings/tilesmanager/TilesMap;", "setTileEnabled", "enabled",
        "InMemoryStorage", "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class SecureDashboardTilesStateRepository implements DashboardTilesStateRepository {
  @Deprecated
  public static final InMemoryStorage inMemoryStorage;
  public static final Map<Pair<String, String>, HashMap<String, Boolean>> sessionCache;
  public final SecurePrefs secureStorageManager = SecurePrefs.getInstance();
  public final Pair<String, String> userSiteKey;

  public static final class InMemoryStorage {
    public InMemoryStorage(DefaultConstructorMarker defaultConstructorMarker) {
    }

    // Returns the cached tile states for the given site and user, registering an empty map on first use
    public final HashMap<String, Boolean> tilesFor(Pair<String, String> siteUserKey) {
      HashMap<String, Boolean> tiles = sessionCache.get(siteUserKey);
      if (tiles == null) {
        tiles = new HashMap<>();
      }
      sessionCache.put(siteUserKey, tiles);
      return tiles;
    }
  }

  static {
    inMemoryStorage = new InMemoryStorage(null);
    sessionCache = new HashMap<>();
  }

  public SecureDashboardTilesStateRepository() {
    PulseUserObject userObject = PulseUserObject.getInstance();
    Intrinsics.checkExpressionValueIsNotNull(userObject, "PulseUserObject.getInstance()");

    String currentSiteId = userObject.getCurrentSiteId();
    String username = userObject.state.username;
    if (currentSiteId != null) {
      Intrinsics.checkExpressionValueIsNotNull(username, "username");
      Pair<String, String> pair = new Pair<>(currentSiteId, username);
      this.userSiteKey = pair;
      SecurePrefs secureStorageManager = this.secureStorageManager;

      String storedJson = null;
      if (secureStorageManager == null) {
        throw null;
      } else if (!SecurePrefs.storageDisabled) {
        PrefsStore prefsStore = secureStorageManager.prefsStore;
        String prefsKey = prefsStore.buildKey("00101110", currentSiteId, username);
        String encoded = prefsStore.preferences.getString(prefsKey, "");

        if (!TextUtils.isEmpty(encoded)) {
          storedJson = new String(secureStorageManager.decrypt(Base64.decode(encoded, Base64.DEFAULT)));
        }
      }

      HashMap storedTiles;
      if (storedJson != null) {
        Object parsed = new Gson().fromJson(storedJson, HashMap.class);
        Intrinsics.checkExpressionValueIsNotNull(parsed, "Gson().fromJson(this, T::class.java)");
        storedTiles = (HashMap) parsed;
      } else {
        storedTiles = new HashMap();
      }
      HashMap tiles = inMemoryStorage.tilesFor(pair);
      tiles.clear();
      tiles.putAll(storedTiles);
    } else {
      throw new IllegalStateException("Current site set is null");
    }
  }

  @Override
  public boolean isTileEnabled(String id) {
    if (id == null) {
      Intrinsics.checkParameterIsNotNull(id, "id");
      throw null;
    } else {
      Boolean enabled = inMemoryStorage.tilesFor(this.userSiteKey).get(id);
      return enabled != null ? enabled.booleanValue() : true;
    }
  }

  @Override
  public void setTileEnabled(String id, boolean enabled) {
    if (id != null) {
      inMemoryStorage.tilesFor(this.userSiteKey).put(id, Boolean.valueOf(enabled));

      HashMap<String, Boolean> tiles = inMemoryStorage.tilesFor(this.userSiteKey);
      String json = new Gson().toJson(tiles, HashMap.class);
      Intrinsics.checkExpressionValueIsNotNull(json, "Gson().toJson(this, T::class.java)");

      SecurePrefs securePrefs = this.secureStorageManager;
      Pair<String, String> pair = this.userSiteKey;
      String siteId = pair.getFirst();
      String username = pair.getSecond();

      if (securePrefs == null) {
        throw null;
      } else if (!SecurePrefs.storageDisabled) {
        byte[] encrypted = securePrefs.encrypt(json.getBytes());

        PrefsStore prefsStore = securePrefs.prefsStore;
        String encoded = Base64.encodeToString(encrypted, Base64.DEFAULT);
        String prefsKey = prefsStore.buildKey("00101110", siteId, username);
        prefsStore.editor.putString(prefsKey, encoded).apply();
      }
    } else {
      Intrinsics.checkParameterIsNotNull(null, "id");
      throw null;
    }
  }
}
