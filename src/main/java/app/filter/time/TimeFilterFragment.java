/*
 * A fragment that shows one radio button per TimePeriod value and remembers which period the user
 * picked. The period starts as the default stored in the arguments, is replaced by saved state
 * after recreation, and is updated by the radio group listener. Each button carries its TimePeriod
 * as a tag, which is how a checked view id is mapped back to a period.
 */
package app.filter.time;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.pelderix.pulse.R;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

/**
 * Fragment for selecting the time period to filter by.
 * Instantiate using @see TimeFilterFragment.newInstance
 */
public final class TimeFilterFragment extends Fragment
	implements RadioGroup.OnCheckedChangeListener
{
	private static final String TIME_PERIOD = "TIME_PERIOD";

	public RadioGroup filterGroup;
	public TimePeriod selectedPeriod;

	/**
	 * Use to create a new instance of this fragment
	 * @return the created fragment
	 */
	public static TimeFilterFragment newInstance()
	{
		TimePeriod period = TimePeriod.ONE_MONTH;

		TimeFilterFragment fragment = new TimeFilterFragment();

		Bundle args = new Bundle();
		args.putParcelable(TIME_PERIOD, period);

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Saved state takes priority over the arguments so a selection survives recreation; either
		// bundle must hold a TimePeriod under TIME_PERIOD, as written by newInstance or
		// onSaveInstanceState.
		Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
		this.selectedPeriod = bundle.getParcelable(TIME_PERIOD);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_filter_time, container, false);

		this.filterGroup = (RadioGroup) view.findViewById(R.id.time_filters);

		for (TimePeriod p : TimePeriod.values())
		{
			AppCompatRadioButton radio = new AppCompatRadioButton(getContext(), null);

			DisplayMetrics dm = getResources().getDisplayMetrics();
			// 48 dp is converted to pixels using the screen density, e.g. 96 px at density 2.0;
			// the 4 dp padding below gives 8 px.
			int minHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, dm));
			radio.setMinimumHeight(minHeight);

			int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, dm));
			radio.setPadding(padding, radio.getPaddingTop(), padding, radio.getPaddingBottom());

			radio.setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.activity_filter_checkable_tint));
			// Ids are generated rather than fixed, so mapping a checked id back to a period relies
			// on the tag set two lines below.
			radio.setId(View.generateViewId());
			radio.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			radio.setTag(p);
			radio.setText(p.getLabelResId());

			this.filterGroup.addView(radio);
		}

		// findViewWithTag matches by equals, so this picks the button whose period equals the
		// current selection; if none matches, nothing is checked.
		RadioButton selected = (RadioButton) filterGroup.findViewWithTag(selectedPeriod);
		if (selected != null)
		{
			selected.setChecked(true);
		}

		return view;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState)
	{
		super.onViewStateRestored(savedInstanceState);

		// The listener is attached only here, after onCreateView has already checked the initial
		// button, so that initial check does not run onCheckedChanged.
		this.filterGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onDestroyView()
	{
		this.filterGroup = null;

		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putParcelable(TIME_PERIOD, this.selectedPeriod);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int viewID)
	{
		View selected = filterGroup.findViewById(viewID);
		selectedPeriod = (TimePeriod)selected.getTag();
	}
}
