package app.filters;

/**
 * The pages of the filter dialog, in the order they are shown: the pager looks a page up by its
 * ordinal.
 */
public enum FilterType {
    TIME_FILTER,
    CATEGORY_FILTER
}
