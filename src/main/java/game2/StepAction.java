/*
 * Runs a three-step dialog chain to configure auto chat through the shared GameCore.messageBox.
 * Step 1 loads the saved chat text, or a default, and prompts with step 2 as the follow-up. Step 2
 * saves non-empty text and prompts for the interval with step 3. Step 3 parses the number of
 * seconds, applies it through AutoChatter, confirms, and reopens the settings menu. Each step runs
 * on a new instance, so pendingText does not carry from one step to the next.
 */
package game2;

import game2.main.GameCore;

public final class StepAction implements Callback {
    private final byte actionId;
    private String pendingText;

    public StepAction(byte actionId) {
        this.actionId = actionId;
    }

    public final void run2() {
        switch (actionId) {
            case 1:
                pendingText = GameUtil2.loadString(AutoChatter.chatName);
                // Both a missing value and an empty saved value fall back to the default text in
                // autoChatStrings[0][5].
                if (pendingText == null || pendingText.length() == 0) {
                    pendingText = FarmStrings.autoChatStrings[0][5];
                }
                MessageBox dialog1 = GameCore.messageBox;
                dialog1.showWithAction(FarmStrings.autoChatStrings[0][2], new StepAction((byte) 2), 0);
                // The panel is filled after showWithAction, with the same panel text that step 2
                // reads back.
                GameCore.messageBox.panel.setText(pendingText);
                break;

            case 2:
                pendingText = GameCore.messageBox.panel.getText().trim();
                // Empty or whitespace-only text saves nothing and opens no further dialog, so the
                // chain stops here.
                if (pendingText.length() > 0) {
                    GameUtil2.saveString(AutoChatter.chatName, pendingText);
                    MessageBox dialog2 = GameCore.messageBox;
                    dialog2.showWithAction(FarmStrings.autoChatStrings[0][8], new StepAction((byte) 3), 1);
                    // The interval field is pre-filled with the current
                    // AutoChatter.intervalSeconds as decimal text.
                    GameCore.messageBox.panel.setText(Integer.toString(AutoChatter.intervalSeconds));
                }
                break;

            case 3:
                int seconds;
                try {
                    seconds = Integer.parseInt(GameCore.messageBox.panel.getText());
                } catch (NumberFormatException ex) {
                    // Input that does not parse, such as "abc" or an empty field, falls back to 5
                    // seconds.
                    seconds = 5;
                }
                AutoChatter.setIntervalSeconds(seconds);
                GameCore.showMessage(FarmStrings.autoChatStrings[0][9]);
                new SettingsMenuAction().run2();
        }
    }
}
