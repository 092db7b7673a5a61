// Stand-in for the upstream EaseUI library's EaseCustomChatRowProvider: supplies custom chat rows (none in this stand-in).
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
