package app.dashboard.model;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.Data;

/**
 * Group of device items.
 *
 * Contains merge helpers.
 */
@Data
public abstract class DeviceItemGroup implements Parcelable, Serializable {

    @NonNull
    public final List<DeviceItem> items;

    public DeviceItemGroup(@Nullable List<DeviceItem> items) {
        // A null list becomes an empty ArrayList, so items is never null and an empty group
        // simply finds nothing.
        this.items = items != null ? items : new ArrayList<>();
    }

    /**
     * Returns true when the item updated.
     */
    public boolean replaceItem(DeviceItem item) {
        if (item == null) return false;
        // Replace the item with the same id
        for (int index = 0; index < items.size(); index++) {
            DeviceItem existingItem = items.get(index);
            if (Objects.equals(item.id, existingItem.id)) {
                items.set(index, item);
                return true;
            }
        }
        // No id matched, so the list is left unchanged.
        return false;
    }

    public DeviceItem findItem(String itemId) {
        for (DeviceItem item : items) {
            // Returns the first match, so for duplicate ids the later items are never found.
            if (Objects.equals(itemId, item.id)) {
                return item;
            }
        }
        return null;
    }

    public boolean anyItemFlagged() {
        for (DeviceItem item : items) {
            if (item.hasQuickRule) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

}
