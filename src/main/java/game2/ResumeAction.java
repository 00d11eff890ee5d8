/*
 * Callback whose run2 shows the TransferAmountMenu singleton.
 */
package game2;

public final class ResumeAction implements Callback
{
    ResumeAction() {
    }
    
    @Override
    public final void run2() {
        TransferAmountMenu.getInstance().show();
    }
}
