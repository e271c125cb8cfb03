/*
 * Gives an ascending sort: lower level first, then lower order first. For example, level 1 order 5
 * comes before level 1 order 7 and after level 0 order 9. ResourceCollector sorts each batch with
 * it, and anything that is not a Resource fails the cast.
 */
package app.icon;

import com.lanrevan.LanrevanUtils.Resources.model.Resource;

import java.util.Comparator;

// Orders resources by priority level, then by their order value
public final class PriorityComparator implements Comparator
{
    public PriorityComparator()
    {
        super();
    }

    @Override
    public final int compare(Object o1, Object o2)
    {
        if (((Resource)o1).priority.level > ((Resource) o2).priority.level)
            return 1;
        if (((Resource)o1).priority.level < ((Resource) o2).priority.level)
            return -1;
        if (((Resource) o1).order.intValue() > ((Resource) o2).order.intValue())
            return 1;
        if (((Resource) o1).order.intValue() < ((Resource) o2).order.intValue())
            return -1;
        return 0;
    }
}
