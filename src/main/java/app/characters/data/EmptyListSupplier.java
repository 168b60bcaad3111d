package app.characters.data;

import app.collections.Lambda;
import app.functions.NoArgFunction;
import app.lang.Unit;

public final class EmptyListSupplier
        extends Lambda
        implements NoArgFunction
{
    /**
     * Shared instance; invoke only returns Unit.INSTANCE and holds no state.
     */
    public static final EmptyListSupplier instance;

    @Override
    public final Object invoke()
    {
        return Unit.INSTANCE;
    }

    public EmptyListSupplier(int i)
    {
        super(i);
    }

    static
    {
        instance = new EmptyListSupplier(0);
    }
}
