package app.devicegroups.adapter;

// Receiver of child selection changes; implemented by the category filter adapter
public interface ChildSelectionListener
{
}
