/*
 * Shows history events in a sticky-header grid with one section per date text, fed from a
 * PagedList. submitList stores the list in items and hands it to an AsyncPagedListDiffer. On each
 * change the differ reports, the whole list is regrouped by createGroupObservable and diffed
 * against the previous sections on one background thread, then applied to groups on the main
 * thread. While loadingMore or searching is set, the last section carries one extra footer row,
 * which the visibility and refresh callbacks insert, change or remove. Selection is an adapter
 * position, redrawn with payload 1 so that only the selected state is rebound.
 */
package app.clips.history;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.HistoryEventsList;
import app.ui.IntCallback;
import app.ui.Refreshable;
import app.device.detail.ItemList;
import app.dashboard.tiles.ClipViewHolder;
import app.dashboard.tiles.NetworkStateItemViewHolder;
import com.pelderix.pulse.R;

import androidx.paging.AsyncPagedListDiffer;
import androidx.paging.PagedList;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import rx.schedulers.Schedulers;
import com.pelderix.pulse.utils.RxUtils;

public final class TimelineAdapter extends StickyHeaderGridAdapter implements IntCallback, ItemList {

    /**
     * Told when the holder at adapter position 0 is attached, that is, when the top of the list is
     * on screen.
     */
    public interface PagingListener {
        void onTopReached();
    }

    /**
     * Receives each new section list right after it is applied on the main thread.
     */
    public interface GroupsListener {
        void onGroupsChanged(@NonNull List<Section> groups);
    }

    /**
     * View types telling clip rows apart from the single footer row.
     */
    private static final int ITEMVIEW_VALUE = 2;
    private static final int LOADING_FOOTER_VIEW_VALUE = 1;
    
    @NonNull
    public final AsyncPagedListDiffer<HistoryEventsList> differ;
    @NonNull
    public final ListUpdateCallback updateCallback = new SectionUpdateCallback(this);
    @NonNull
    public final Refreshable owner;

    @Nullable
    public GroupsListener groupsListener;
    @Nullable
    public PagingListener pagingListener;
    @Nullable
    public IntCallback forwardedListener;

    /**
     * Either flag makes the last section carry one footer row; the footer shows the search message
     * while searching is set.
     */
    public boolean loadingMore;
    public boolean searching;
    @Nullable
    public String searchQuery;

    /**
     * Adapter position of the selected clip, or -1 for none; every submitList resets it.
     */
    public int selectedPosition = -1;
    /**
     * Held while attached, so that setSelectedIndex can skip notifications during layout.
     */
    @Nullable
    public RecyclerView recyclerView;

    public TimelineAdapter(@NonNull Refreshable owner) {
        this.owner = owner;
        AsyncDifferConfig<HistoryEventsList> config = new AsyncDifferConfig.Builder<>(ItemList.DIFF_CALLBACK).build();
        // Every callback ignores the reported range. It rebuilds all sections from items and diffs
        // them against the sections produced by the previous diff on the serial scheduler.
        this.differ = new AsyncPagedListDiffer<HistoryEventsList>(new ListUpdateCallback() {
            // A single thread, so section diffs run in dispatch order and diffedGroups has only
            // one writer.
            @NonNull
            public final Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());

            // Only read and written on the scheduler thread.
            @NonNull
            private List<Section> diffedGroups = Collections.emptyList();

            // Stores the sections being diffed to and returns the ones the previous diff produced.
            // The first call returns the empty list, so every section counts as inserted.
            @NonNull
            private List<Section> swapDiffedGroups(@NonNull List<Section> newGroups) {
                List<Section> previous = diffedGroups;
                diffedGroups = newGroups;
                return previous;
            }

            // Regroups items on the scheduler thread, diffs the result against the previous
            // sections and applies it on the main thread. An error triggers a full section refresh
            // on the main thread, and the empty error handler stops it from going further.
            @Override
            public void onInserted(int position, int count) {
                String.valueOf(position);
                String.valueOf(count);
                // The section diff starts from the groups the previous diff produced, so diffs
                // dispatched in sequence each apply to the groups left by the one before.
                createGroupObservable(TimelineAdapter.this, items)
                        .map(newGroups -> Pair.create(newGroups, (DiffUtil.Callback) new SectionDiffCallback(swapDiffedGroups(newGroups), newGroups)))
                        .map((Pair<List<Section>, DiffUtil.Callback> groupsAndCallback) -> Pair.create(groupsAndCallback.first, DiffUtil.calculateDiff(groupsAndCallback.second)))
                        .subscribeOn(scheduler)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError((Action1<Throwable>) error -> {
                            notifyAllSectionsDataSetChanged();
                        })
                        .subscribe((Pair<List<Section>, DiffUtil.DiffResult> sectionDiffResultPair) -> {
                            String.valueOf(position);
                            String.valueOf(count);
                            applyDiff(sectionDiffResultPair.first, sectionDiffResultPair.second);
                        }, error -> { });
            }

            // Same regroup-and-diff as onInserted; the reported range plays no part.
            @Override
            public void onRemoved(int position, int count) {
                String.valueOf(position);
                String.valueOf(count);
                createGroupObservable(TimelineAdapter.this, items)
                        .map(newGroups -> Pair.create(newGroups, (DiffUtil.Callback) new SectionDiffCallback(swapDiffedGroups(newGroups), newGroups)))
                        .map((Pair<List<Section>, DiffUtil.Callback> groupsAndCallback) -> Pair.create(groupsAndCallback.first, DiffUtil.calculateDiff(groupsAndCallback.second)))
                        .subscribeOn(scheduler)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError((Action1<Throwable>) error -> {
                            notifyAllSectionsDataSetChanged();
                        })
                        .subscribe((Pair<List<Section>, DiffUtil.DiffResult> sectionDiffResultPair) -> {
                            String.valueOf(position);
                            String.valueOf(count);
                            applyDiff(sectionDiffResultPair.first, sectionDiffResultPair.second);
                        }, error -> { });
            }

            // Same regroup-and-diff as onInserted; the reported positions play no part.
            @Override
            public void onMoved(int fromPosition, int toPosition) {
                String.valueOf(fromPosition);
                String.valueOf(toPosition);
                createGroupObservable(TimelineAdapter.this, items)
                        .map(newGroups -> Pair.create(newGroups, (DiffUtil.Callback) new SectionDiffCallback(swapDiffedGroups(newGroups), newGroups)))
                        .map((Pair<List<Section>, DiffUtil.Callback> groupsAndCallback) -> Pair.create(groupsAndCallback.first, DiffUtil.calculateDiff(groupsAndCallback.second)))
                        .subscribeOn(scheduler)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError((Action1<Throwable>) error -> {
                            notifyAllSectionsDataSetChanged();
                        })
                        .subscribe((Pair<List<Section>, DiffUtil.DiffResult> sectionDiffResultPair) -> {
                            String.valueOf(fromPosition);
                            String.valueOf(toPosition);
                            applyDiff(sectionDiffResultPair.first, sectionDiffResultPair.second);
                        }, error -> { });
            }

            // Same regroup-and-diff as onInserted; the range and payload play no part.
            @Override
            public void onChanged(int position, int count, @Nullable Object payload) {
                String.valueOf(position);
                String.valueOf(count);
                String.valueOf(payload);
                createGroupObservable(TimelineAdapter.this, items)
                        .map(newGroups -> Pair.create(newGroups, (DiffUtil.Callback) new SectionDiffCallback(swapDiffedGroups(newGroups), newGroups)))
                        .map((Pair<List<Section>, DiffUtil.Callback> groupsAndCallback) -> Pair.create(groupsAndCallback.first, DiffUtil.calculateDiff(groupsAndCallback.second)))
                        .subscribeOn(scheduler)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError((Action1<Throwable>) error -> {
                            notifyAllSectionsDataSetChanged();
                        })
                        .subscribe((Pair<List<Section>, DiffUtil.DiffResult> sectionDiffResultPair) -> {
                            String.valueOf(position);
                            String.valueOf(count);
                            applyDiff(sectionDiffResultPair.first, sectionDiffResultPair.second);
                        }, error -> { });
            }

            // Runs on the main thread. An empty section list gets a full refresh instead of a
            // dispatched diff, and the listener always sees the new list.
            public final void applyDiff(@NonNull List<Section> newGroups, @NonNull DiffUtil.DiffResult result) {
                groups = newGroups;
                if (groups.isEmpty()) {
                    notifyAllSectionsDataSetChanged();
                } else result.dispatchUpdatesTo(updateCallback);
                if (groupsListener != null) groupsListener.onGroupsChanged(newGroups);
            }
        }, config);
    }

    /**
     * Events match when their ts values are equal; first.ts must be non-null.
     */
    public static Boolean isSameItem(HistoryEventsList first, HistoryEventsList second) {
        return first.ts.equals(second.ts);
    }
    
    /**
     * Sections on screen, replaced only in applyDiff; every section count and lookup reads this
     * list.
     */
    @NonNull
    public List<Section> groups = Collections.emptyList();
    /**
     * Latest list from submitList, read by the differ's callbacks when they regroup.
     */
    @NonNull
    public List<? extends HistoryEventsList> items = Collections.emptyList();

    /**
     * Forwards the operation code to forwardedListener; it is dropped when none is set.
     */
    @Override
    public void accept(int operation) {
        if (forwardedListener != null)
            forwardedListener.accept(operation);
    }

    @Override
    public void onTagSelected(String tag) {
        // Read before the flags change: it tells whether a footer row already exists.
        boolean updating = isLoadingState();
        searchQuery = tag;
        searching = true;
        loadingMore = false;
        // The footer sits after the last item of the last section. Example: with 4 sections and 7
        // items in the last one, groupPos is 3 and footerPos is 7. With no sections nothing is
        // notified.
        int groupPos = getSectionCount() - 1;
        if (groupPos < 0) return;
        int footerPos = getGroupSize(groupPos);
        // Update the footer if one is shown already, otherwise insert it
        if (updating) {
            notifySectionItemChanged(groupPos, footerPos);
        } else {
            notifySectionItemRangeInserted(groupPos, footerPos, 1);
        }
    }

    @Override
    public void onHide() {
        // Removes the footer only when it was shown for loading; a search footer is left to
        // onShow.
        if (loadingMore) {
            loadingMore = false;
            int groupPos = getSectionCount() - 1;
            int footerPos = getGroupSize(groupPos);
            // Remove the loading footer
            notifySectionItemRangeRemoved(groupPos, footerPos, 1);
        }
    }

    @Override
    public void refresh() {
        // Submitting null clears items and the selection; the differ's callbacks then rebuild the
        // sections from the empty list.
        submitList(null);
    }

    @Override
    public void onShow() {
        searchQuery = null;
        // Clearing the search removes its footer row; the query is cleared either way.
        if (searching) {
            searching = false;
            int groupPos = getSectionCount() - 1;
            int footerPos = getGroupSize(groupPos);
            // Remove the search footer
            notifySectionItemRangeRemoved(groupPos, footerPos, 1);
        }
    }

    @Override
    public void onRefresh() {
        int groupPos = getSectionCount() - 1;
        // When searching, the existing footer switches to progress in place. Otherwise a footer is
        // inserted unless one already shows.
        if (searching) {
            searchQuery = null;
            searching = false;
            loadingMore = true;
            if (groupPos >= 0) notifySectionItemChanged(groupPos, getGroupSize(groupPos));
        } else {
            if (isLoadingState()) {
                return;
            }
            loadingMore = true;
            if (groupPos >= 0) {
                notifySectionItemRangeInserted(groupPos, getGroupSize(groupPos), 1);
            }
        }
    }

    @Override
    public boolean isLoading() {
        return groups.isEmpty() || !isEmpty();
    }

    @Override
    public boolean isEmpty() {
        return differ.getItemCount() != 0;
    }

    // Item count of a section; the last section also holds the footer while it is shown
    @Override
    public int getSectionItemCount(int group) {
        int groupSize = getSectionCount();
        if (groupSize == 0) {
            return 0;
        }
        // Example: with 3 sections, 5 items in the last one and loadingMore set, section 2 reports
        // 6 rows, and getSectionItemViewType gives the footer type at position 5.
        if (isLoadingState() && group == groupSize - 1) {
            return getGroupSize(group) + 1;
        } else {
            return getGroupSize(group);
        }
    }

    public final boolean isLoadingState() {
        return loadingMore || searching;
    }

    public final int getGroupSize(int group) {
        // Clip count of a section without the footer; group must be in range.
        return groups.get(group).items.size();
    }

    // Section count
    @Override
    public int getSectionCount() {
        return groups.size();
    }

    // View type of the item at a position within a section
    @Override
    public int getSectionItemViewType(int group, int position) {
        if (isLoadingState() && group == getSectionCount() - 1 && position == getGroupSize(group)) {
            return LOADING_FOOTER_VIEW_VALUE;
        } else {
            return ITEMVIEW_VALUE;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull StickyHeaderGridAdapter.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);

        if (viewHolder instanceof ClipViewHolder) {
            ClipViewHolder clipViewHolder = (ClipViewHolder) viewHolder;
            // Cancels any layout wait left from an earlier attach before deciding how to load.
            RxUtils.unsubscribe(clipViewHolder.layoutSubscription);
            // Loads images now if the view already has a size, otherwise after its first layout
            // change.
            if (clipViewHolder.imageView.getWidth() > 0 && clipViewHolder.imageView.getHeight() > 0) {
                clipViewHolder.loadClipImages();
            } else {
                // Load once the image view has a size
                clipViewHolder.layoutSubscription = RxUtils.layoutChanges(clipViewHolder.imageView)
                        .take(1)
                        .subscribe(view -> clipViewHolder.onImageLoaded((ImageView) view), ClipViewHolder::logLoadError);
            }
        }

        if (viewHolder.getAdapterPosition() == 0 && pagingListener != null) {
            pagingListener.onTopReached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull StickyHeaderGridAdapter.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        if (viewHolder instanceof ClipViewHolder) {
            ((ClipViewHolder)viewHolder).reloadClipImage();
        }
    }

    @Override
    public void onViewRecycled(@NonNull StickyHeaderGridAdapter.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        if (viewHolder instanceof ClipViewHolder) {
            ((ClipViewHolder)viewHolder).reloadClipImage();
        }
    }

    // A section header shows the date text the section groups by
    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clip_section_header, parent, false);
        return new SectionHeaderViewHolder(view);
    }

    // Clip rows and the loading footer, told apart by getSectionItemViewType
    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (itemType == LOADING_FOOTER_VIEW_VALUE) {
            // The footer gets owner so it can reach the Refreshable.
            return new NetworkStateItemViewHolder(inflater.inflate(R.layout.network_state_item, parent, false), owner);
        }
        ClipViewHolder clipViewHolder = new ClipViewHolder(inflater.inflate(R.layout.clip_item, parent, false));
        clipViewHolder.clickHandler = this;
        return clipViewHolder;
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section) {
        ((SectionHeaderViewHolder) viewHolder).titleView.setText(groups.get(section).title);
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int section, int offset) {
        // The footer shows the search message while searching, otherwise progress.
        if (viewHolder instanceof NetworkStateItemViewHolder) {
            NetworkStateItemViewHolder footer = (NetworkStateItemViewHolder) viewHolder;
            if (searching) {
                footer.showError(searchQuery);
            } else {
                footer.showProgress();
            }
            return;
        }
        // Any other holder is a clip row; the click handler is set again because holders are
        // reused.
        ClipViewHolder clipViewHolder = (ClipViewHolder) viewHolder;
        clipViewHolder.clickHandler = this;
        clipViewHolder.bind(getItemAt(section, offset));
        // Highlights the row only when selectedPosition matches this holder's adapter position.
        clipViewHolder.selectableView.setSelected(selectedPosition != -1 && selectedPosition == viewHolder.getAdapterPosition());
    }

    public static final class SectionHeaderViewHolder extends HeaderViewHolder {
        public final TextView titleView;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.clip_section_title);
        }
    }

    /**
     * Returns null when group is past the last section; position is not range-checked.
     */
    @Nullable
    public final HistoryEventsList getItemAt(int group, int position) {
        if (groups.size() > group) {
            return groups.get(group).items.get(position);
        } else {
            return null;
        }
    }

    /**
     * Builds sections from list: events are grouped by date text, each group is sorted by
     * EventTimestampComparator, and the sections are ordered by Section's natural ordering. An
     * empty list yields an empty section list.
     */
    public static Single<List<Section>> createGroupObservable(@NonNull TimelineAdapter adapter, @NonNull List<? extends HistoryEventsList> list) {
        Observable<HistoryEventsList> source = Observable.from(list);
        // One section per date text
        Observable<Section> sections = source.groupBy(ItemValueSelector.INSTANCE).flatMap(dateGroup -> {
            String date = dateGroup.getKey();
            return dateGroup.toSortedList(EventTimestampComparator.INSTANCE).map(sortedEvents -> new Section(date, sortedEvents));
        });
        Observable<List<Section>> sectionList = sections.toSortedList();
        return sectionList.toSingle();
    }

    @Override
    public void submitList(@Nullable PagedList<HistoryEventsList> newItems) {
        selectedPosition = -1;
        // items must be set before the differ sees the list, because the differ's callbacks
        // regroup from items; null becomes the empty list.
        items = newItems == null ? Collections.emptyList() : newItems;
        differ.submitList(newItems);
    }

    @Override
    public HistoryEventsList getItem(int position) {
        // Maps a flat adapter position to a section and an offset within it; -1 from either lookup
        // gives null.
        int group = getAdapterPositionSection(position);
        if (group == -1)
            return null;
        int child = getItemSectionOffset(group, position);
        if (child == -1)
            return null;
        return getItemAt(group, child);
    }

    /**
     * Set the position of the selected model object in this collection.
     *
     * @param selectedPosition The selected position in the collection or -1 for no selection
     */
    public void setSelectedIndex(int selectedPosition) {
        final int currentSelected = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // RecyclerView rejects change notifications while it computes layout. In that case only
        // the field changes, and the highlight catches up on the next bind.
        if (recyclerView != null && !recyclerView.isComputingLayout()) {
            // Notify the child to manage its selection state change
            if (currentSelected != -1) {
                // Payload 1 marks a selection-only change, which onBindViewHolder handles without
                // a full rebind.
                notifyItemChanged(currentSelected, 1);
            }
            if (selectedPosition != -1) notifyItemChanged(selectedPosition, 1);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(StickyHeaderGridAdapter.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Payload 1 only toggles the selected state by comparing positions; any other bind goes
        // through the full path.
        if (payloads.contains(1)) {
            if (holder instanceof ClipViewHolder) {
                ClipViewHolder viewHolder = (ClipViewHolder) holder;
                
                if (selectedPosition == position) {
                    viewHolder.selectableView.setSelected(true);
                } else {
                    viewHolder.selectableView.setSelected(false);
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }
}
