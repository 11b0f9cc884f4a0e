/*
 * Serializable message object assembled through its nested Builder. Callers set values on a
 * Builder, and build checks that a subtype was given before copying those values into a new
 * PushCommand. The type field is not carried by the builder and is set afterwards with setType.
 * toString prints the type, result code, content and extras map for logging.
 */
package com.tortatix.push.base.command;

import com.tortatix.push.base.exception.CommandException;

import java.io.Serializable;
import java.util.Map;

public class PushCommand implements Serializable {

    private int type;
    private int resultCode;
    private  String action;
    private  String target;
    private String data;
    private int subType;
    private String extra;
    private String channel;
    private String title;

    private String content;
    private Map<String, String> extras;

    /**
     * Private, so outside code can only create a command through a Builder.
     */
    private PushCommand() {

    }

    /**
     * Copies every builder field except type. The extras map is stored by reference, so later
     * changes to the builder's map show in this command.
     */
    public PushCommand(Builder builder) {

        this.resultCode = builder.resultCode;
        this.action = builder.action;
        this.target = builder.target;
        this.data = builder.data;
        this.subType = builder.subType;
        this.extra = builder.extra;
        this.content = builder.content;
        this.channel = builder.channel;
        this.title = builder.title;
        this.extras = builder.extras;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public int getSubType() {
        return subType;
    }

    public String getData() {
        return data;
    }

    public String getExtra() {
        return extra;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "PushCommand{" +
                "type=" + type +
                ", resultCode=" + resultCode +
                ", content='" + content + '\'' +
                ", extraMap=" + formatExtras(extras) +
                '}';
    }

    /**
     * Writes each entry as "key : value" followed by a carriage return, so {a=1} gives "a : 1"
     * plus that return; a null map gives an empty string.
     */
    private String formatExtras(Map<String, String> extraMap) {
        if (extraMap == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : extraMap.entrySet()) {
            builder.append(entry.getKey()).append(" : ").append(entry.getValue()).append("\r");
        }

        return builder.toString();
    }

    /**
     * Fluent builder; each setter returns this, so calls can be chained before build.
     */
    public static final class Builder {


        /**
         * resultCode is 200 unless set. subType starts at -1, which validate treats as unset.
         */
        int resultCode = 200;
        int subType = -1;



        public Builder setSubType(int subType) {
            this.subType = subType;
            return this;

        }




        public Builder setResultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        String action;
        String target;
        String data;
        String extra;
        String content;
        String channel;
        String title;
        Map<String, String> extras;

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setTarget(String target) {
            this.target = target;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setExtras(Map<String, String> extras) {
            this.extras = extras;
            return this;
        }

        /**
         * When validation fails, prints the stack trace and returns null, so callers must check
         * the result; for example, a builder whose setSubType was never called yields null.
         */
        public PushCommand build() {
            try {
                validate();
            } catch (CommandException e) {
                e.printStackTrace();
                return null;
            }
            return new PushCommand(this);
        }

        /**
         * Only subType is checked; action, content and the other fields may stay null.
         */
        private void validate() throws CommandException {

            boolean success = true;
            String message = "";
            if (-1 == subType) {
                message = "please set PushCommand subType !!!";
                success = false;
            }

            if (!success) {
                throw new CommandException(message);
            }
        }
    }
}
