// Stand-in for xUtils' DbManager (the library is not served): only the database settings that
// AppInitializer makes; the app opens no database through it.
package org.xutils;

public interface DbManager {

    interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    class DaoConfig {
        private int dbVersion = 1;
        private String dbName;
        private DbUpgradeListener dbUpgradeListener;
        private boolean allowTransaction = true;

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }

        public DaoConfig setAllowTransaction(boolean allowTransaction) {
            this.allowTransaction = allowTransaction;
            return this;
        }
    }
}
