package kr.sysalin.eggconvo;

/**
 * Adds two Integer values for countAllLessons. Arguments that are not Integer fail the cast.
 */
final class IntegerAddOperator implements io.b.d.b_2 {
    private static final IntegerAddOperator INSTANCE = new IntegerAddOperator();

    private IntegerAddOperator() {}

    public static io.b.d.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object t1, Object t2) throws Exception {
        return (int)t1 + (int)t2;
    }
}
