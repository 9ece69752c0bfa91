/*
 * Stateless root command type: reset does nothing, and equals counts any two instances as equal
 * once the other side's canEqual accepts, so hashCode returns the fixed value 1 to match.
 */
package app.dashboard.model;

public abstract class AbstractCommand {

    public void reset() {

    }


    public AbstractCommand() {
    }


    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof AbstractCommand)) return false;
        final AbstractCommand other = (AbstractCommand) o;
        if (!other.canEqual((Object) this)) return false;
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof AbstractCommand;
    }

    @Override
    public int hashCode() {
        final int result = 1;
        return result;
    }

}
