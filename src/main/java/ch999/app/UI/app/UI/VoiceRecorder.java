package ch999.app.UI.app.UI;

/**
 * Voice-message recorder of the customer-service chat. JChatActivity only declares one; no
 * recording is started anywhere in the app.
 */
public class VoiceRecorder {
}
