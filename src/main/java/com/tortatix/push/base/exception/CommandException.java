/*
 * Checked exception that Builder.validate throws when a command is incomplete.
 */
package com.tortatix.push.base.exception;

public class CommandException extends Exception {

    public  CommandException(String msg) {
        super(msg);
    }
}
