// Stand-in for RongCloud IMLib (not served here): only the conversation types, by name.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE("private"), GROUP("group"), SYSTEM("system");

        private final String name;

        ConversationType(String name) { this.name = name; }

        public String getName() { return name; }
    }
}
