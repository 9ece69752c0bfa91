package app.settings.credentials;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.model.User;
import app.device.ui.CollectionsKt;
import app.device.ui.SimpleTextWatcher;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;


import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Adapter for managing a list of user security questions and answers.
 */
public class SecurityQuestionAdapter extends RecyclerView.Adapter {

    /** Debug support. */
    public final String tag = SecurityQuestionAdapter.class.getSimpleName();

    /** The lists of security questions to be displayed, one for each spinner. */
    public final List<List<SecurityQuestion>> questionLists;

    /** The selected question ID for each position. */
    public final SparseIntArray questionIds;

    /** Visibility of the answer edit text for each position. */
    public final SparseBooleanArray answerVisible;

    /** Remember the questions selected for each position. */
    public final SparseArray<SecurityQuestion> selectedQuestions;

    /** The user context for this view. */
    public final Context context;

    /** The host that receives the entered answers and selection changes. */
    public final SelectionListener listener;

    /** Whether the answers and question selection are locked against editing. */
    public boolean readOnly = false;

    /**
     * Constructor.
     *
     * @param context Current client context.
     * @param questionLists Lists of security questions to be displayed.
     * @param listener Listener implemented by the host fragment.
     */
    public SecurityQuestionAdapter(final Context context,
                                   final List<List<SecurityQuestion>> questionLists,
                                   final SelectionListener listener) {
        // The list of lists is kept by reference, not copied. The selection handler edits the
        // lists of other rows in place, and each row's spinner adapter shows the same list object.
        this.context = context;
        this.questionLists = questionLists;
        this.listener = listener;

        questionIds = new SparseIntArray(this.questionLists.size());
        answerVisible = new SparseBooleanArray(this.questionLists.size());
        selectedQuestions = new SparseArray<>(this.questionLists.size());
    }

    /**
     * Compare questions by ID.
     *
     * @param first The first security question.
     * @param second The second security question.
     * @return The comparison of these two items.
     */
    public static int compareById(final SecurityQuestion first, final SecurityQuestion second) {
        // Orders by the numeric value of the IDs, so "3" sorts before "12" (3 - 12 = -9), where
        // string order would put "12" first. Both values must parse as integers or
        // NumberFormatException is thrown.
        return Integer.parseInt(first.value) - Integer.parseInt(second.value);
    }

    @Override
    public int getItemCount() {
        // One row per question list; an empty list of lists shows no rows.
        return questionLists.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
        final User user = PulseUserObject.getInstance().state.user;
        // The row index is 0-based while limit keys and labels are 1-based: index 1 reads the
        // limit for "securityA2" and shows number 2.
        final int index = viewHolder.getAdapterPosition();
        final int questionNumber = index + 1;

        // Limit the length of the answer string typed by the user
        if (user != null) {
            final int limit = user.getCommandLimit("changeSecurityQs", "securityA" + questionNumber);
            final InputFilter maxInputLength = new InputFilter.LengthFilter(limit);
            // Replaces any filters on the reused view. When there is no user, the filters set by
            // an earlier bind stay in place.
            viewHolder.answerInput.setFilters(new InputFilter[]{maxInputLength});
        }

        final List<SecurityQuestion> questions = questionLists.get(index);
        final String label = context.getString(R.string.que) + ' ' + questionNumber;
        viewHolder.labelView.setText(label);

        // A new spinner adapter is made on each bind, so a recycled holder shows the list of the
        // row it now holds.
        viewHolder.spinnerAdapter = viewHolder.new QuestionSpinnerAdapter(context, questions);
        viewHolder.spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        viewHolder.spinner.setAdapter(viewHolder.spinnerAdapter);

        // Show the answer field only where a question has been selected
        if (answerVisible.get(position)) {
            viewHolder.answerInput.setVisibility(View.VISIBLE);
        } else {
            // Clearing the text fires the text watcher, so saveAnswer runs here, before the
            // spinner selection below is restored.
            viewHolder.answerInput.setText(null);
            viewHolder.answerInput.setVisibility(View.GONE);
        }

        // Find and initialize the selected item on the spinner, 100 being the placeholder ID.
        final int id = questionIds.get(position, 100);
        // Rows with no recorded ID fall back to 100, the ID of the placeholder question, which the
        // fragment puts at index 0 of every list.
        final int selected = viewHolder.getAdapterPosition();
        final List<SecurityQuestion> qs = questionLists.get(selected);
        final String value = String.valueOf(id);
        final SecurityQuestion selectedQuestion = CollectionsKt.firstOrNull(qs, question -> QuestionViewHolder.matchesId(value, question));
        final int foundPosition = qs.indexOf(selectedQuestion);
        // Changing the selection can trigger onItemSelected, which rewrites this row's state and
        // the lists of the other rows.
        viewHolder.spinner.setSelection(foundPosition);

        if (readOnly) {
            // TYPE_NULL stops keyboard input. While read-only the spinner is both disabled and
            // made unclickable.
            viewHolder.answerInput.setInputType(InputType.TYPE_NULL);
            viewHolder.spinner.setEnabled(false);
            viewHolder.spinner.setClickable(false);
        } else {
            viewHolder.answerInput.setInputType(InputType.TYPE_CLASS_TEXT);
            viewHolder.spinner.setEnabled(true);
            viewHolder.spinner.setClickable(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sec_qn_ans,
                parent, false);
        return new QuestionViewHolder(itemView);
    }

    /**
     * Implemented by the host component that receives the entered answers
     * and the security question selection changes of this list.
     */
    public interface SelectionListener {
    }

    /**
     * Holder for a security question and its answer.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder implements AdapterView.OnItemSelectedListener {

        /** The question label, i.e. Question 1. */
        public final TextView labelView;

        /** Answer to the selected question. */
        public final EditText answerInput;

        /** Spinner with the available security questions. */
        public final Spinner spinner;

        /** Adapter to handle individual questions. */
        public QuestionSpinnerAdapter spinnerAdapter;

        /**
         * Constructor.
         *
         * @param itemView The list item that will contain this component.
         */
        public QuestionViewHolder(final View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_qn_label);
            spinner = itemView.findViewById(R.id.spinner_qn);
            answerInput = itemView.findViewById(R.id.et_answer);
            // Both listeners are attached once per holder and read getAdapterPosition() when they
            // fire, so they follow whichever row the holder is bound to at that time.
            spinner.setOnItemSelectedListener(this);
            answerInput.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs on every text change, including the setText(null) calls made by this
                    // adapter.
                    saveAnswer();
                }
            });
        }

        /**
         * Determines whether the specified IDs of two security questions match.
         *
         * @param id The security question ID.
         * @param candidate Data object to compare.
         * @return {@code true} if both questions have the same ID; {@code false} otherwise.
         */
        public static Boolean matchesId(String id, final SecurityQuestion candidate) {
            // Compares the raw ID strings. Callers convert int IDs with String.valueOf first, so
            // 100 matches the placeholder's "100".
            final String candidateValue = candidate.value;
            return id.equals(candidateValue);
        }

        @Override
        public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {

            final int position = getAdapterPosition();
            // NO_POSITION occurs while the holder is not bound to a row. Nothing is recorded then.
            if (position == RecyclerView.NO_POSITION) {
                return; // ignore invalid view position
            }

            // Retrieve and save the selected question ID
            final SecurityQuestion newQuestion = spinnerAdapter.questions.get(pos);
            // Read before the put calls below, so this row's previous selection can be returned to
            // the other lists.
            final SecurityQuestion oldQuestion = selectedQuestions.get(position);

            final String selectedValue = ((newQuestion != null) ? newQuestion.value : ChangeSecurityQuestionsFragment.placeholderQuestion.value);
            // IDs must be numeric; a non-numeric value throws NumberFormatException here.
            final int questionId = Integer.parseInt(selectedValue);

            // A placeholder selection hides and clears the answer, so no stale answer is kept for
            // this row.
            if (ChangeSecurityQuestionsFragment.placeholderQuestion.equals(newQuestion)) {
                // "Select Question" placeholder in the spinner was selected
                questionIds.put(position, questionId);
                answerVisible.put(position, false);
                selectedQuestions.put(position, newQuestion);
                answerInput.setText(null);
                answerInput.setVisibility(View.GONE);
            } else {
                // A specific security question selected
                questionIds.put(position, questionId);
                answerVisible.put(position, true);
                selectedQuestions.put(position, newQuestion);
                answerInput.setVisibility(View.VISIBLE);
            }

            // Update command status
            saveAnswer();

            // Swap the old and new question in the lists of the other positions
            final SecurityQuestion selectedQuestion = selectedQuestions.get(position);
            // The listener must be a ChangeSecurityQuestionsFragment; any other SelectionListener
            // causes a ClassCastException.
            final ChangeSecurityQuestionsFragment fragment = (ChangeSecurityQuestionsFragment) listener;

            final String logMsg = "onQuestionSelectionChanged() oldQuestion = " + oldQuestion + " newQuestion = " + selectedQuestion;
            // Runs only when this row already had a recorded selection and it changed. The first
            // selection of a row, and a rebind to the same question, leave the other lists unchanged.
            if (oldQuestion != null && selectedQuestion != null && !oldQuestion.equals(selectedQuestion)) {
                final int count = ChangeSecurityQuestionsFragment.QUESTION_COUNT;
                for (int i = 0; i < count; i++) {
                    if (i != position) {
                        final SecurityQuestionAdapter qAdapter = fragment.adapter;
                        if (qAdapter != null) {
                            final List<SecurityQuestion> questions = qAdapter.questionLists.get(i);

                            // In each other row, the newly chosen question is taken out and this
                            // row's previous one is put back. The list is then sorted by numeric
                            // ID.
                            questions.remove(selectedQuestion);
                            questions.add(oldQuestion);
                            Collections.sort(questions, SecurityQuestionAdapter::compareById);

                            // Rebuilding through a LinkedHashSet drops duplicates, as judged by
                            // SecurityQuestion.equals, and keeps the sorted order.
                            final LinkedHashSet<SecurityQuestion> set = new LinkedHashSet<>(questions);
                            questions.clear();
                            questions.addAll(set);

                            // Sorting moves the placeholder according to its ID, so it is removed
                            // and put back at index 0, where saveAnswer expects it.
                            final int defaultIndex = questions.indexOf(ChangeSecurityQuestionsFragment.placeholderQuestion);
                            if (-1 != defaultIndex) {
                                questions.remove(defaultIndex);
                            }
                            questions.add(0, ChangeSecurityQuestionsFragment.placeholderQuestion);

                            final String log = questions.toString();
                            // The row's spinner shows the changed list only once it is bound again,
                            // after the current layout; the payload keeps its holder and answer.
                            final int row = i;
                            fragment.answersList.post(() -> qAdapter.notifyItemChanged(row, selectedQuestion));
                        }
                    }
                }
            }
        }

        /**
         * Hands the entered answer to the host each time the user types in a
         * character. If the selection and answer are valid the answer is stored
         * for this position, otherwise the stored answer is cleared.
         */
        public final void saveAnswer() {
            // Index 0 is the placeholder in the lists the fragment builds, so position 0 counts as
            // no selection.
            final int position = spinner.getSelectedItemPosition();
            final SecurityQuestion question = spinnerAdapter.getItemAt(position);
            if (question != null) {
                final String selectedValue = question.value;

                // Ensure valid selection
                final boolean validSelection = position != 0;

                // Ensure non-blank answer
                final int pos = getAdapterPosition() + 1;
                final String key = "securityA" + pos;
                // The answer is trimmed before the length check and before it is stored, so a
                // whitespace-only answer is empty and invalid.
                final String currentAnswer = answerInput.getText().toString().trim();
                final PulseUserObject app = PulseUserObject.getInstance();
                final User user = app.state.user;

                boolean validAnswerField = false;
                if (user != null && ! TextUtils.isEmpty(currentAnswer)) {
                    final int minLength = user.getCommandCount("changeSecurityQs", key);
                    final int answerLength = currentAnswer.length();
                    // getCommandCount supplies the minimum length. With a minimum of 3, "abc"
                    // passes and " ab " fails (trimmed length 2).
                    validAnswerField = answerLength >= minLength;
                }

                if (validSelection && validAnswerField) {
                    // Index the validated answer by its question position
                    SecurityAnswer answer = new SecurityAnswer(selectedValue, currentAnswer, getAdapterPosition());
                    final ChangeSecurityQuestionsFragment fragment = (ChangeSecurityQuestionsFragment) listener;
                    fragment.answers[answer.position] = answer;
                    fragment.updateSaveState();
                } else {
                    final ChangeSecurityQuestionsFragment fragment = (ChangeSecurityQuestionsFragment) listener;
                    // An invalid selection or answer removes the stored answer, which turns the
                    // save button off again.
                    fragment.answers[getAdapterPosition()] = null;
                    fragment.updateSaveState();
                }
            }
        }

        @Override
        public void onNothingSelected(final AdapterView<?> parent) {
            // Nothing
        }

        /**
         * Dynamically populates a list of selectable items, one for each security question.
         */
        public class QuestionSpinnerAdapter extends ArrayAdapter {
            /**
             * Holds the list passed in, not a copy, so in-place changes made from other rows
             * appear the next time views are built.
             */
            public final List<SecurityQuestion> questions;
            public final Context context;

            public QuestionSpinnerAdapter(Context context, List<SecurityQuestion> list) {
                super(context, android.R.layout.simple_spinner_item, list);
                this.questions = list;
                this.context = context;
            }

            @Override
            public int getCount() {
                return questions.size();
            }

            @Override
            public Object getItem(final int position) {
                return questions.get(position);
            }

            public SecurityQuestion getItemAt(final int position) {
                return questions.get(position);
            }

            @Override
            public android.view.View getDropDownView(final int position, final android.view.View convertView, final android.view.ViewGroup parent) {
                // A new TextView is made for every row; convertView is not reused.
                TextView item = new TextView(context);
                item.setTextColor(Color.BLACK);
                // Padding is in pixels.
                item.setPadding(20, 20, 20, 20);

                final SecurityQuestion question = questions.get(position);
                item.setText(question.label);
                return item;
            }

            @Override
            public android.view.View getView(final int position, final android.view.View convertView, final android.view.ViewGroup parent) {
                TextView item = new TextView(context);
                item.setTextColor(Color.BLACK);
                final String text = questions.get(position).label;
                item.setText(text);
                return item;
            }
        }
    }
}
