package com.example.chorebot;

public final class R {

    private R() {
    }

    public static final class style {
        public static int Theme_ChoreBot = 0x7f0a0008;

        private style() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f090001;
        public static int nav_daily_chores = 0x7f090048;
        public static int nav_manage_household = 0x7f090049;
        public static int nav_rewards = 0x7f09004a;

        private string() {
        }
    }
}
