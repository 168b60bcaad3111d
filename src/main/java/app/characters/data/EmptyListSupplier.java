/*
 * A shared no-argument Kotlin callback that does nothing and returns Unit; the static instance is
 * the one to pass around.
 */
package app.characters.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyListSupplier
        extends Lambda<Unit>
        implements Function0<Unit>
{
    public static final EmptyListSupplier instance;

    @Override
    public final Unit invoke()
    {
        return Unit.INSTANCE;
    }

    /**
     * Kotlin's Lambda takes its arity, and 0 fits Function0.
     */
    public EmptyListSupplier(int i)
    {
        super(i);
    }

    static
    {
        instance = new EmptyListSupplier(0);
    }
}
