package kr.sysalin.eggconvo.views;

/**
 * Shared instance handed to the hint chain in showHint; accept discards whatever it receives.
 */
final class IgnoreErrorConsumer implements io.b.d.e {
    private static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {
    }

    public static io.b.d.e getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) {
    }
}
