package kr.sysalin.eggconvo.views;

final class DisposeAction implements io.b.d.a_2 {
    private final AnswerButtonsView owner;

    private DisposeAction(AnswerButtonsView owner) {
        this.owner = owner;
    }

    public static io.b.d.a_2 create(AnswerButtonsView owner) {
        return new DisposeAction(owner);
    }

    /**
     * Clears owner.hintSubscription so showHint can start the next hint. The field must still be
     * set when this runs.
     */
    @Override
    public void a() {
        owner.hintSubscription.a();
        owner.hintSubscription = null;
    }
}
