package kr.sysalin.eggconvo;

/**
 * Adds two Integer values. Arguments that are not Integer fail the cast.
 */
final class IntegerSumOperator implements io.b.d.b_2 {
    private static final IntegerSumOperator INSTANCE = new IntegerSumOperator();

    private IntegerSumOperator() {}

    public static io.b.d.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object t1, Object t2) throws Exception {
        return (int)t1 + (int)t2;
    }
}
