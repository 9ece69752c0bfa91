/*
 * Shows clip history beside a media area that holds either a placeholder view or a snapshot view,
 * and switches between a split layout and full screen. Selecting an event decides which of the two
 * views is visible. Clearing, removing an item, stopping playback and leaving full screen all fall
 * back to the placeholder through showPlaceholder, return to the split layout and reset
 * isFullScreen. The placeholder is looked up after bindViews in onCreateView and dropped in
 * onDestroyView, so every access to it is null-checked.
 */
package app.device.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.dashboard.model.HistoryEventsList;
import app.device.detail.clips.BaseClipsFragment;
import app.ui.DefaultPolicy;
import app.ui.TileUtils;

import com.pelderix.pulse.R;

public final class ClipsFragment extends BaseClipsFragment{
    public View mediaPlaceholder;
    @Override
    public RelativeLayout.LayoutParams getLeftHalfParams(){
        // Half the screen width with height -1, which is MATCH_PARENT; rule 11 is
        // ALIGN_PARENT_RIGHT, so this half sits against the parent's right edge.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(getScreenWidth()/2,-1);
        layoutParams.addRule(11);
        layoutParams.addRule(17);
        return layoutParams;
    }
    @Override
    public RelativeLayout.LayoutParams getRightHalfParams(){
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(getScreenWidth()/2,-1);
        // Rule 9 is ALIGN_PARENT_LEFT, which pins this half to the left edge.
        layoutParams.addRule(9);
        return layoutParams;
    }
    public final void showPlaceholder(){
        View view=this.mediaPlaceholder;
        if(view!=null){
            // Visibility 0 is VISIBLE and 4 is INVISIBLE, so the hidden snapshot still keeps its
            // layout space.
            view.setVisibility(0);
        }
        View snapshot=this.snapshotView;
        if(snapshot!=null){
            snapshot.setVisibility(4);
        }
    }
    @Override
    public void clearSelectedEvent(HistoryEventsList historyEventsList){
        showPlaceholder();
        enterSplitView();
        this.isFullScreen=false;
        this.videoFragment.clearSelectedEvent((HistoryEventsList)null);
    }
    @Override
    public boolean isOpen(){
        // When in full screen, this call only restores the split view and returns true to report
        // that it handled the back action; otherwise it returns false.
        if(this.isFullScreen){
            enterSplitView();
            this.isFullScreen=false;
            return true;
        }
        DefaultPolicy.isAllowed(this);
        return false;
    }
    @Override
    public void onFullScreenExit(){
        showPlaceholder();
        enterSplitView();
        this.isFullScreen=false;
        restoreSplitLayout();
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater,ViewGroup viewGroup,Bundle bundle){
        View view=layoutInflater.inflate(R.layout.fragment_activity_clips,viewGroup,false);
        bindViews(view);
        this.mediaPlaceholder=view.findViewById(R.id.media_placeholder);
        View snapshot=this.snapshotView;
        // The snapshot starts hidden and becomes visible only when onItemSelected receives an
        // available event.
        if(snapshot!=null){
            snapshot.setVisibility(4);
        }
        return view;
    }
    @Override
    public void onDestroyView(){
        this.mediaPlaceholder=null;
        super.onDestroyView();
    }
    @Override
    public void onItemRemoved(HistoryEventsList historyEventsList){
        enterSplitView();
        showPlaceholder();
        this.adapter.refresh();
        updateVideoState();
    }
    @Override
    public void onItemSelected(HistoryEventsList historyEventsList,int i){
        super.onItemSelected(historyEventsList,i);
        if(historyEventsList==null){
            return;
        }else if(TileUtils.isAvailable(historyEventsList)){
            View view=this.mediaPlaceholder;
            if(view!=null){
                // Visibility 8 is GONE, so the placeholder also gives up its space to the
                // snapshot.
                view.setVisibility(8);
            }
            View snapshot=this.snapshotView;
            if(snapshot!=null){
                snapshot.setVisibility(0);
                return;
            }
            return;
        }else{
            showPlaceholder();
            return;
        }
    }
    @Override
    public void onPlaybackStopped(){
        showPlaceholder();
        enterSplitView();
        this.isFullScreen=false;
        if(0!=0){
            enterSplitView();
            this.isFullScreen=false;
        }
        hideCameraView();
        this.videoFragment.clearSelectedEvent((HistoryEventsList)null);
    }
}
