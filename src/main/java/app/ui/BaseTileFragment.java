/*
 * Abstract fragment base whose gate check just asks DefaultPolicy, passing the fragment itself.
 */
package app.ui;

import androidx.fragment.app.Fragment;

public abstract class BaseTileFragment extends Fragment implements GateCheck {
	public static final String NAME = BaseTileFragment.class.getName();

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean isOpen() {
		return DefaultPolicy.isAllowed(this);
	}

}
