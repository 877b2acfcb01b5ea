package kr.sysalin.eggconvo;

/**
 * Adds two per-course finished counts for countFinishedLessons. Both must be Integer.
 */
final class FinishedLessonSumOperator implements io.b.d.b_2 {
    private static final FinishedLessonSumOperator INSTANCE = new FinishedLessonSumOperator();

    private FinishedLessonSumOperator() {}

    public static io.b.d.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object t1, Object t2) throws Exception {
        return (int)t1 + (int)t2;
    }
}
