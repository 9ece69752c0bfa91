/*
 * Keeps one observable String of labels in an Android ViewModel.
 */
package app.parcel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class LabelViewModel extends ViewModel {
    /**
     * Holds no value until one is set or posted.
     */
    public MutableLiveData<String> labels = new MutableLiveData<>();
}
