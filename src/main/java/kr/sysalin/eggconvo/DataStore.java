/*
 * Gives each owner one GameRecordStore, created with it and never replaced, so every reader sees
 * the same record.
 */
package kr.sysalin.eggconvo;

/**
 * Values the lesson screen keeps for the session, such as the game record from the server.
 */
public class DataStore {
    private final GameRecordStore gameRecordStore = new GameRecordStore();

    public GameRecordStore getGameRecordStore() {
        return gameRecordStore;
    }

    public static class GameRecordStore {
        /**
         * Null until first set; the lesson screen stores a JSON object here.
         */
        private String gameRecord;

        public String getGameRecord() {
            return gameRecord;
        }

        public void setGameRecord(String gameRecord) {
            this.gameRecord = gameRecord;
        }
    }
}
