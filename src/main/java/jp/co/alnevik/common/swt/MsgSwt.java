/*
 * Static helpers that open a message box over the current display's active shell, with an empty
 * title, block until it closes and return the user's answer.
 */
package jp.co.alnevik.common.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class MsgSwt {

    // 警告メッセージ。確認ボタン付き
    public static int warn(String message){
        // Display.getCurrent() is null off the UI thread, so these helpers must be called on it.
        MessageBox msgbox = new MessageBox(Display.getCurrent().getActiveShell());
        msgbox.setText("");
        msgbox.setMessage(message);
        // open() blocks until the box closes and returns the SWT id of the button pressed.
        return msgbox.open();
    }

    // 確認メッセージ。 YES NOボタン付き
    public static boolean confirm(String message){
        MessageBox msgbox = new MessageBox(Display.getCurrent().getActiveShell(), SWT.YES | SWT.NO);
        msgbox.setText("");
        msgbox.setMessage(message);
        // Any result other than YES, including NO, yields false.
        if(msgbox.open() == SWT.YES){
            return true;
        } 
        return false;
    }
    
    // 情報メッセージ。確認ボタン付き
    public static int info(String message){
        MessageBox msgbox = new MessageBox(Display.getCurrent().getActiveShell(), SWT.ICON_INFORMATION | SWT.OK);
        msgbox.setText("");
        msgbox.setMessage(message);
        return msgbox.open();
    }
    
}
