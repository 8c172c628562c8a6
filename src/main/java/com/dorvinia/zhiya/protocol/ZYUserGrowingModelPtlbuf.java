/*
 * Defines seven immutable protocol-buffer lite message types used as records, each paired with a
 * parser, a mutable Builder and a read-only OrBuilder interface: an icon entrance, a banner,
 * shareable content, a pop-up, a listen task, a bonus and an inviter. Every message keeps its
 * values next to a presence bitmask, switches string fields lazily between String and UTF-8
 * ByteString, and writes only present fields in field-number order, followed by the unknown bytes
 * it parsed. Incoming bytes go through a type's PARSER into a private stream constructor that
 * dispatches on each wire tag. Outgoing values go from Builder setters through buildPartial into a
 * new message, and toBuilder or mergeFrom turns a message back into a builder. Each type shares
 * one static default instance, which its static block fills after the instance is constructed.
 * ListenTask embeds a BonusInfo at field 7 and merges repeated occurrences of it field by field.
 */
package com.dorvinia.zhiya.protocol;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Holds only nested types and static members. The private constructor below means it is never
 * instantiated.
 */
public final class ZYUserGrowingModelPtlbuf {

    private ZYUserGrowingModelPtlbuf() {
    }

    /**
     * Leaves the registry untouched because none of the message types in this class declares an
     * extension. Callers may still pass a registry to parseFrom, and parseUnknownField receives
     * it, but no field here resolves through it.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    /**
     * Read-only view that both ActivityIconEntrance and its Builder implement, so code that only
     * reads icon and action can accept either. The has methods report presence bits; the plain
     * getters return an empty string for absent fields.
     */
    public interface ActivityIconEntranceOrBuilder extends MessageLiteOrBuilder {

        String getAction();

        ByteString getActionBytes();

        String getIcon();

        ByteString getIconBytes();

        boolean hasAction();

        boolean hasIcon();
    }

    /**
     * Immutable message with two optional string fields: icon as field number 1 and action as
     * field number 2. Presence is tracked in bitField0_ apart from the values, so an icon
     * explicitly set to the empty string still counts as present and is written out as a
     * zero-length field, while an unset icon is skipped.
     */
    public static final class ActivityIconEntrance extends GeneratedMessageLite implements ActivityIconEntranceOrBuilder {
        /**
         * One shared empty instance, used as the merge short-circuit and as the source of defaults
         * for clear methods. Its constructor skips initFields, so its string fields stay null
         * until the static block at the end of this class runs.
         */
        private static final ActivityIconEntrance defaultInstance = new ActivityIconEntrance(true);
        private static final long serialVersionUID = 0;
        /**
         * Field numbers as they appear on the wire. Shifting one left by three and adding the wire
         * type gives the tags matched in the parsing constructor: (1 << 3) | 2 = 10 for icon and
         * (2 << 3) | 2 = 18 for action.
         */
        public static final int ICON_FIELD_NUMBER = 1;
        public static final int ACTION_FIELD_NUMBER = 2;

        /**
         * Every static parseFrom and parseDelimitedFrom of this class delegates here.
         * parsePartialFrom builds a fresh message with the stream constructor, and the inherited
         * AbstractParser methods adapt byte arrays, ByteStrings and InputStreams to a
         * CodedInputStream before calling it.
         */
        public static Parser<ActivityIconEntrance> PARSER = new AbstractParser<ActivityIconEntrance>() {

            @Override
            public ActivityIconEntrance parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ActivityIconEntrance(input, extensionRegistry);
            }
        };

        /**
         * Raw bytes of every field the parser did not recognise, kept in their original encoding
         * so writeTo can emit them again after the known fields. Messages built from a builder
         * take the builder's unknown bytes instead.
         */
        private ByteString unknownFields;
        /**
         * Tri-state cache: -1 means not yet checked and 1 means initialized. Nothing in this class
         * ever stores 0, so the false branch in isInitialized is never taken.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * -1 means the size has not been computed yet. getSerializedSize stores the first result
         * here and returns it on later calls; the known fields only change inside the constructors
         * and buildPartial, and the lazy String/ByteString switches keep the encoded bytes the
         * same.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Presence bits: 1 for icon and 2 for action. getSerializedSize and writeTo skip a field
         * whose bit is clear, even if the value slot holds something.
         */
        private int bitField0_;
        /**
         * Holds either a String or a UTF-8 ByteString. Parsing stores a ByteString; setIcon stores
         * a String; the accessors below convert on demand and cache the converted form.
         */
        private Object icon_;
        private Object action_;

        /**
         * Takes the unknown bytes from the builder. The known values and presence bits are filled
         * in afterwards by buildPartial, which has access to the private fields.
         */
        private ActivityIconEntrance(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only for the default instance. The flag is not read; the constructor just gives
         * unknownFields an empty value so serializing the default instance yields zero bytes.
         */
        private ActivityIconEntrance(boolean z) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static ActivityIconEntrance getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Sets the empty defaults. The parsing constructor calls it first, so fields missing from
         * the input read back as empty strings rather than null.
         */
        private void initFields() {
            this.icon_ = "";
            this.action_ = "";
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages
         * written with their lengths can be read one after another from the same stream. The
         * parser returns null if the stream is already at its end before the prefix.
         */
        public static ActivityIconEntrance parseDelimitedFrom(InputStream inputStream) throws IOException {
            return PARSER.parseDelimitedFrom(inputStream);
        }

        public static ActivityIconEntrance parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseDelimitedFrom(inputStream, extensionRegistryLite);
        }

        /**
         * The plain parseFrom overloads expect the whole input to be one message. Malformed bytes
         * raise InvalidProtocolBufferException; an empty input is valid and gives a message with
         * no presence bits set.
         */
        public static ActivityIconEntrance parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static ActivityIconEntrance parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static ActivityIconEntrance parseFrom(CodedInputStream codedInputStream) throws IOException {
            return PARSER.parseFrom(codedInputStream);
        }

        public static ActivityIconEntrance parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseFrom(codedInputStream, extensionRegistryLite);
        }

        public static ActivityIconEntrance parseFrom(InputStream inputStream) throws IOException {
            return PARSER.parseFrom(inputStream);
        }

        public static ActivityIconEntrance parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseFrom(inputStream, extensionRegistryLite);
        }

        public static ActivityIconEntrance parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr);
        }

        public static ActivityIconEntrance parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr, extensionRegistryLite);
        }

        /**
         * Returns the same shared default instance as the static getDefaultInstance, for code that
         * holds a message through the MessageLite interface.
         */
        public ActivityIconEntrance getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Returns the text form of action. A ByteString from the wire is decoded on each call
         * until it decodes cleanly; only then does the String replace the stored bytes. Invalid
         * UTF-8 therefore survives unchanged for writeTo, at the cost of decoding again on every
         * call.
         */
        public String getAction() {
            Object obj = this.action_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            // Caching only valid text matters because decoding substitutes replacement characters
            // for bad sequences, and storing that String would change the bytes written back out.
            if (byteString.isValidUtf8()) {
                this.action_ = stringUtf8;
            }
            return stringUtf8;
        }

        /**
         * Inverse of getAction: a stored String is encoded to UTF-8 once and the ByteString
         * replaces it, so repeated size computation and writing do not re-encode. Getters and byte
         * getters can flip the stored form back and forth without changing the value.
         */
        public ByteString getActionBytes() {
            Object obj = this.action_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.action_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Same lazy decode-and-cache step as getAction, applied to icon_.
         */
        public String getIcon() {
            Object obj = this.icon_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.icon_ = stringUtf8;
            }
            return stringUtf8;
        }

        /**
         * Same encode-and-cache step as getActionBytes, applied to icon_. getSerializedSize and
         * writeTo both call it, so after the first call both work from the same ByteString.
         */
        public ByteString getIconBytes() {
            Object obj = this.icon_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.icon_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public Parser<ActivityIconEntrance> getParserForType() {
            return PARSER;
        }

        /**
         * Adds the encoded size of each present field to the raw length of the unknown bytes, then
         * caches the total. Example: icon set to a two-character ASCII string and action absent
         * gives 1 tag byte, 1 length byte and 2 data bytes, so 4, and with no unknown bytes the
         * result is 4.
         */
        public int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                i2 = CodedOutputStream.computeBytesSize(1, getIconBytes()) + 0;
            }
            if ((this.bitField0_ & 2) == 2) {
                i2 += CodedOutputStream.computeBytesSize(2, getActionBytes());
            }
            // Unknown fields are stored already encoded, so their share of the size is simply the
            // ByteString length.
            int size = i2 + this.unknownFields.size();
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Reads only the presence bit. getAction returns an empty string both when the field was
         * never set and when it was set to empty; only this method tells the two apart.
         */
        public boolean hasAction() {
            return (this.bitField0_ & 2) == 2;
        }

        public boolean hasIcon() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * No field of this message is required, so the check always ends in true; the memo byte
         * only skips the work on later calls.
         */
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Calls the base class so Java serialization of this message goes through the superclass's
         * replacement object.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Writes present fields in field-number order and then the unknown bytes unchanged, so a
         * parse-then-write round trip keeps fields that this class does not know. Any change to
         * field order or presence checks here must match getSerializedSize, or length prefixes
         * written by callers would be wrong.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Fills the memoized size before writing, so a caller that writes a length prefix from
            // getSerializedSize and then calls writeTo sees the same cached value.
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeBytes(1, getIconBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeBytes(2, getActionBytes());
            }
            codedOutputStream.writeRawBytes(this.unknownFields);
        }

        /**
         * Parses fields until readTag returns 0 at end of input or parseUnknownField reports an
         * end-group tag. A tag is the field number shifted left by three plus the wire type, so 10
         * and 18 are fields 1 and 2 with length-delimited encoding. If a field occurs twice, the
         * later value overwrites the earlier one.
         */
        private ActivityIconEntrance(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            // Must run before the loop: instance fields start out null, and any field absent from
            // the input would otherwise stay null and break getIcon and getAction.
            initFields();
            // Unrecognised fields are re-encoded into this in-memory buffer through newInstance
            // and become unknownFields once parsing stops, whether it ends normally or by an
            // exception.
            ByteString.Output newOutput = ByteString.newOutput();
            CodedOutputStream newInstance = CodedOutputStream.newInstance(newOutput);
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        // Zero is what readTag returns when the input is exhausted.
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 10) {
                            // The presence bit is set even for an empty string, so a zero-length
                            // icon on the wire reads back with hasIcon true.
                            this.bitField0_ |= 1;
                            this.icon_ = codedInputStream.readBytes();
                        } else if (readTag == 18) {
                            this.bitField0_ |= 2;
                            this.action_ = codedInputStream.readBytes();
                        } else if (!parseUnknownField(codedInputStream, newInstance, extensionRegistryLite, readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly built message so Builder.mergeFrom can recover the
                        // fields read before the failure.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        // Other I/O errors are wrapped so callers deal with one exception type,
                        // again carrying the partial message.
                        throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    // Runs for every failure, including the rethrown parse exceptions, so the
                    // partial message carries the unknown bytes gathered so far before the
                    // exception leaves the constructor.
                    try {
                        newInstance.flush();
                    } catch (IOException ignored) {
                    } finally {
                        // In a finally block so unknownFields is assigned even when flushing
                        // fails; a failed flush can only lose the last buffered unknown bytes.
                        this.unknownFields = newOutput.toByteString();
                    }
                    // The same finishing step as the normal path below, applied before the rethrow
                    // so a partial message ends in the same state as a complete one.
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            // The CodedOutputStream buffers its writes, so it has to be flushed into newOutput
            // before the bytes are captured; without this, trailing unknown fields could be
            // missing.
            try {
                newInstance.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = newOutput.toByteString();
            }
            makeExtensionsImmutable();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns a new builder seeded from this message; the message itself is never changed by
         * edits to that builder.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Starts from an empty builder and merges the given message, so only its present fields
         * and its unknown bytes are carried over.
         */
        public static Builder newBuilder(ActivityIconEntrance activityIconEntrance) {
            return newBuilder().mergeFrom(activityIconEntrance);
        }

        /**
         * Mutable counterpart holding its own values, presence bits and unknown bytes. Each setter
         * sets the value and its bit together; buildPartial snapshots them into a new message, so
         * setter calls after a build do not affect messages already built.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ActivityIconEntrance, Builder> implements ActivityIconEntranceOrBuilder {
            private int bitField0_;
            private Object icon_ = "";
            private Object action_ = "";

            /**
             * Empty because this builder has no nested-message fields that would need builders
             * created up front.
             */
            private void maybeForceBuilderInitialization() {
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets each value and clears its bit. -2 is ~1 and -3 is ~2 in two's complement, so
             * bitField0_ 3 becomes 3 & -2 = 2 and then 2 & -3 = 0.
             */
            public Builder clear() {
                super.clear();
                this.icon_ = "";
                this.bitField0_ &= -2;
                this.action_ = "";
                this.bitField0_ &= -3;
                return this;
            }

            /**
             * Copies through buildPartial and mergeFrom, so the clone holds the same present
             * fields and unknown bytes but shares no mutable state with this builder.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public ActivityIconEntrance getDefaultInstanceForType() {
                return ActivityIconEntrance.getDefaultInstance();
            }

            /**
             * isInitialized is always true for this message, so build returns exactly what
             * buildPartial returns and the exception branch is never reached.
             */
            public ActivityIconEntrance build() {
                ActivityIconEntrance buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            /**
             * Copies every value, present or not, but only the set presence bits. Example: builder
             * bits 2 (action set, icon cleared) give i2 = 0 from bit 1 and then 0 | 2 = 2, so the
             * message reports only action as present even though icon_ was copied too.
             */
            public ActivityIconEntrance buildPartial() {
                ActivityIconEntrance activityIconEntrance = new ActivityIconEntrance(this);
                int i = this.bitField0_;
                // Seeds the new bitfield with bit 1 alone; each later test ORs in one more bit.
                int i2 = (i & 1) != 1 ? 0 : 1;
                activityIconEntrance.icon_ = this.icon_;
                if ((i & 2) == 2) {
                    i2 |= 2;
                }
                activityIconEntrance.action_ = this.action_;
                activityIconEntrance.bitField0_ = i2;
                return activityIconEntrance;
            }

            /**
             * Overwrites only the fields that are present in the other message and leaves the rest
             * alone. The stored object is copied as is, String or ByteString, so no conversion
             * happens. Merging the shared default instance returns at once since it has nothing
             * set.
             */
            public Builder mergeFrom(ActivityIconEntrance activityIconEntrance) {
                if (activityIconEntrance == ActivityIconEntrance.getDefaultInstance()) {
                    return this;
                }
                if (activityIconEntrance.hasIcon()) {
                    this.bitField0_ |= 1;
                    this.icon_ = activityIconEntrance.icon_;
                }
                if (activityIconEntrance.hasAction()) {
                    this.bitField0_ |= 2;
                    this.action_ = activityIconEntrance.action_;
                }
                // Appends the other message's unknown bytes after this builder's own; merging the
                // same message twice therefore repeats them.
                setUnknownFields(getUnknownFields().concat(activityIconEntrance.unknownFields));
                return this;
            }

            /**
             * Mirrors the message: with no required fields a builder is always ready to build.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses one complete message from the stream and merges it into this builder, so
             * fields the input lacks keep whatever values the builder already had.
             */
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                ActivityIconEntrance activityIconEntrance = null;
                try {
                    ActivityIconEntrance activityIconEntrance2 = ActivityIconEntrance.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    if (activityIconEntrance2 != null) {
                        mergeFrom(activityIconEntrance2);
                    }
                    return this;
                } catch (InvalidProtocolBufferException e) {
                    // The exception carries the partial message attached by the parsing
                    // constructor. It is stored here so the finally block can merge it before the
                    // exception propagates.
                    activityIconEntrance = (ActivityIconEntrance) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // keep whatever was read before the parse failed
                    if (activityIconEntrance != null) {
                        mergeFrom(activityIconEntrance);
                    }
                }
            }

            public boolean hasAction() {
                return (this.bitField0_ & 2) == 2;
            }

            /**
             * Decodes and caches in the builder exactly as the message getter does. Since
             * buildPartial copies the stored object, a String cached here is also what the next
             * built message starts with.
             */
            public String getAction() {
                Object obj = this.action_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString byteString = (ByteString) obj;
                String stringUtf8 = byteString.toStringUtf8();
                if (byteString.isValidUtf8()) {
                    this.action_ = stringUtf8;
                }
                return stringUtf8;
            }

            public boolean hasIcon() {
                return (this.bitField0_ & 1) == 1;
            }

            public String getIcon() {
                Object obj = this.icon_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString byteString = (ByteString) obj;
                String stringUtf8 = byteString.toStringUtf8();
                if (byteString.isValidUtf8()) {
                    this.icon_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getIconBytes() {
                Object obj = this.icon_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.icon_ = copyFromUtf8;
                return copyFromUtf8;
            }

            /**
             * A null argument reaches throw null, which raises a NullPointerException before the
             * bit or value changes, so the builder is left as it was.
             */
            public Builder setIcon(String str) {
                if (str != null) {
                    this.bitField0_ |= 1;
                    this.icon_ = str;
                    return this;
                }
                throw null;
            }

            /**
             * Stores the bytes without checking them as UTF-8; getIcon later keeps them raw if
             * they do not decode cleanly, and they are written back byte for byte.
             */
            public Builder setIconBytes(ByteString byteString) {
                if (byteString != null) {
                    this.bitField0_ |= 1;
                    this.icon_ = byteString;
                    return this;
                }
                throw null;
            }

            /**
             * Clears bit 1 with & -2 and restores the default value, which is the empty string
             * once the default instance's static block has run.
             */
            public Builder clearIcon() {
                this.bitField0_ &= -2;
                this.icon_ = ActivityIconEntrance.getDefaultInstance().getIcon();
                return this;
            }

            public ByteString getActionBytes() {
                Object obj = this.action_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.action_ = copyFromUtf8;
                return copyFromUtf8;
            }

            /**
             * Same null rule as setIcon; on success sets bit 2, so writeTo will emit field 2 even
             * for an empty string.
             */
            public Builder setAction(String str) {
                if (str != null) {
                    this.bitField0_ |= 2;
                    this.action_ = str;
                    return this;
                }
                throw null;
            }

            public Builder setActionBytes(ByteString byteString) {
                if (byteString != null) {
                    this.bitField0_ |= 2;
                    this.action_ = byteString;
                    return this;
                }
                throw null;
            }

            /**
             * Clears bit 2 with & -3 (that is, ~2) and restores the empty default, so
             * serialization drops field 2 again.
             */
            public Builder clearAction() {
                this.bitField0_ &= -3;
                this.action_ = ActivityIconEntrance.getDefaultInstance().getAction();
                return this;
            }
        }

        static {
            // Static initializers run in textual order, so this executes after defaultInstance and
            // PARSER exist. Only from here on does the default instance hold empty strings instead
            // of nulls.
            defaultInstance.initFields();
        }
    }

    /**
     * Read view of the banner's fields shared by the message and its Builder. getBannerId returns
     * 0 and the string getters return empty strings when the field is absent.
     */
    public interface ActivityBannerOrBuilder extends MessageLiteOrBuilder {

        boolean hasImage();

        boolean hasBannerId();

        boolean hasAction();

        long getBannerId();

        String getImage();

        ByteString getImageBytes();

        String getAction();

        ByteString getActionBytes();
    }

    /**
     * Immutable message with three optional fields: bannerId as a signed 64-bit varint at field 1
     * with bit 1, image as a string at field 2 with bit 2, and action as a string at field 3 with
     * bit 4.
     */
    public static final class ActivityBanner extends GeneratedMessageLite implements ActivityBannerOrBuilder {
        /**
         * Shared empty instance; initFields is applied to it only by the static block at the end
         * of the class, after this field and PARSER are set.
         */
        private static final ActivityBanner defaultInstance = new ActivityBanner(true);
        private static final long serialVersionUID = 0;
        /**
         * The parser matches these as tags 8 (field 1, varint), 18 (field 2, length-delimited) and
         * 26 (field 3, length-delimited).
         */
        public static final int BANNERID_FIELD_NUMBER = 1;
        public static final int IMAGE_FIELD_NUMBER = 2;
        public static final int ACTION_FIELD_NUMBER = 3;

        /**
         * All static parse methods of ActivityBanner delegate here; each call creates a new
         * message through the stream constructor.
         */
        public static Parser<ActivityBanner> PARSER = new AbstractParser<ActivityBanner>() {

            @Override
            public ActivityBanner parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ActivityBanner(input, extensionRegistry);
            }
        };

        /**
         * Bytes of fields the parser did not recognise, re-emitted after the known fields by
         * writeTo.
         */
        private ByteString unknownFields;
        private byte memoizedIsInitialized = -1;
        /**
         * Size cache; -1 until getSerializedSize first runs.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Presence bits: 1 for bannerId, 2 for image, 4 for action.
         */
        private int bitField0_;
        /**
         * A primitive, so no lazy conversion applies; 0 is both the default and a legal explicit
         * value, which is why presence lives in bit 1.
         */
        private long bannerId_;
        /**
         * Holds a String or a UTF-8 ByteString, switched lazily by getImage and getImageBytes.
         */
        private Object image_;
        private Object action_;

        private ActivityBanner(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private ActivityBanner(boolean z) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static ActivityBanner getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Gives absent fields their defaults before parsing: 0 for the id and empty strings for
         * image and action.
         */
        private void initFields() {
            this.bannerId_ = 0;
            this.image_ = "";
            this.action_ = "";
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static ActivityBanner parseDelimitedFrom(InputStream inputStream) throws IOException {
            return PARSER.parseDelimitedFrom(inputStream);
        }

        public static ActivityBanner parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseDelimitedFrom(inputStream, extensionRegistryLite);
        }

        public static ActivityBanner parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static ActivityBanner parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static ActivityBanner parseFrom(CodedInputStream codedInputStream) throws IOException {
            return PARSER.parseFrom(codedInputStream);
        }

        public static ActivityBanner parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseFrom(codedInputStream, extensionRegistryLite);
        }

        public static ActivityBanner parseFrom(InputStream inputStream) throws IOException {
            return PARSER.parseFrom(inputStream);
        }

        public static ActivityBanner parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseFrom(inputStream, extensionRegistryLite);
        }

        public static ActivityBanner parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr);
        }

        public static ActivityBanner parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr, extensionRegistryLite);
        }

        public ActivityBanner getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Returns 0 when the field is absent; only hasBannerId distinguishes an unset id from an
         * explicit 0.
         */
        public long getBannerId() {
            return this.bannerId_;
        }

        /**
         * Decodes a wire ByteString on demand and caches the String only when the bytes are valid
         * UTF-8, leaving invalid bytes to be written back unchanged.
         */
        public String getImage() {
            Object obj = this.image_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.image_ = stringUtf8;
            }
            return stringUtf8;
        }

        /**
         * Encodes a stored String once and caches the ByteString for later size computation and
         * writing.
         */
        public ByteString getImageBytes() {
            Object obj = this.image_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.image_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Same lazy decode as getImage, applied to the action field.
         */
        public String getAction() {
            Object obj = this.action_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.action_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getActionBytes() {
            Object obj = this.action_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.action_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public Parser<ActivityBanner> getParserForType() {
            return PARSER;
        }

        /**
         * Sums the sizes of present fields plus the unknown bytes and caches the total. Example:
         * bannerId 300 takes 1 tag byte and a 2-byte varint because 300 needs 9 bits at 7 per
         * byte, giving 3. A negative id always takes a 10-byte varint, so bannerId -1 alone gives
         * 11.
         */
        public int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                i2 = CodedOutputStream.computeInt64Size(1, this.bannerId_) + 0;
            }
            if ((this.bitField0_ & 2) == 2) {
                i2 += CodedOutputStream.computeBytesSize(2, getImageBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                i2 += CodedOutputStream.computeBytesSize(3, getActionBytes());
            }
            // Unknown bytes are already encoded, so they count at their raw length.
            int size = i2 + this.unknownFields.size();
            this.memoizedSerializedSize = size;
            return size;
        }

        public boolean hasAction() {
            return (this.bitField0_ & 4) == 4;
        }

        public boolean hasBannerId() {
            return (this.bitField0_ & 1) == 1;
        }

        public boolean hasImage() {
            return (this.bitField0_ & 2) == 2;
        }

        /**
         * Always ends in true because no field is required.
         */
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Writes fields 1, 2 and 3 in order when their bits are set, then the unknown bytes; the
         * order and presence checks match getSerializedSize.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Fills the size cache first so a caller that framed this message with
            // getSerializedSize sees the same value.
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeInt64(1, this.bannerId_);
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeBytes(2, getImageBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.writeBytes(3, getActionBytes());
            }
            codedOutputStream.writeRawBytes(this.unknownFields);
        }

        /**
         * Reads fields by tag until end of input. Tag 8 carries the id as a varint; 18 and 26
         * carry image and action as length-delimited bytes. A repeated field overwrites the
         * earlier value.
         */
        private ActivityBanner(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            // Without this the string fields would stay null whenever the input omits them.
            initFields();
            ByteString.Output newOutput = ByteString.newOutput();
            CodedOutputStream newInstance = CodedOutputStream.newInstance(newOutput);
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 8) {
                            this.bitField0_ |= 1;
                            // readInt64 reads the varint as a signed 64-bit value, so a 10-byte
                            // varint written for a negative id comes back negative.
                            this.bannerId_ = codedInputStream.readInt64();
                        } else if (readTag == 18) {
                            this.bitField0_ |= 2;
                            this.image_ = codedInputStream.readBytes();
                        } else if (readTag == 26) {
                            this.bitField0_ |= 4;
                            this.action_ = codedInputStream.readBytes();
                        } else if (!parseUnknownField(codedInputStream, newInstance, extensionRegistryLite, readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly parsed message so a Builder can still merge what was
                        // read.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    // Stores the unknown bytes gathered so far even on failure, then rethrows.
                    try {
                        newInstance.flush();
                    } catch (IOException ignored) {
                    } finally {
                        this.unknownFields = newOutput.toByteString();
                    }
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            // Flushes the buffered unknown-field writes before capturing them, so none are lost at
            // the end of a normal parse.
            try {
                newInstance.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = newOutput.toByteString();
            }
            makeExtensionsImmutable();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Creates a builder and merges the given banner into it, carrying present fields and
         * unknown bytes.
         */
        public static Builder newBuilder(ActivityBanner activityBanner) {
            return newBuilder().mergeFrom(activityBanner);
        }

        /**
         * Mutable banner builder. Setters set value and bit together; buildPartial copies both
         * into a new immutable message.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ActivityBanner, Builder> implements ActivityBannerOrBuilder {
            private int bitField0_;
            private long bannerId_;
            private Object image_ = "";
            private Object action_ = "";

            private void maybeForceBuilderInitialization() {
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every value and clears bits 1, 2 and 4 with the masks -2, -3 and -5, which
             * are ~1, ~2 and ~4. For example bitField0_ 7 goes to 6, then 4, then 0.
             */
            public Builder clear() {
                super.clear();
                this.bannerId_ = 0;
                this.bitField0_ &= -2;
                this.image_ = "";
                this.bitField0_ &= -3;
                this.action_ = "";
                this.bitField0_ &= -5;
                return this;
            }

            /**
             * Produces an independent builder with the same present fields and unknown bytes by
             * way of a built snapshot.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public ActivityBanner getDefaultInstanceForType() {
                return ActivityBanner.getDefaultInstance();
            }

            /**
             * Never throws in practice, because the built message always reports itself
             * initialized.
             */
            public ActivityBanner build() {
                ActivityBanner buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            /**
             * Copies all three values but only the set bits. Example: builder bits 5 (id and
             * action set) give i2 = 1, bit 2 is skipped, then 1 | 4 = 5.
             */
            public ActivityBanner buildPartial() {
                ActivityBanner activityBanner = new ActivityBanner(this);
                int i = this.bitField0_;
                int i2 = (i & 1) != 1 ? 0 : 1;
                activityBanner.bannerId_ = this.bannerId_;
                if ((i & 2) == 2) {
                    i2 |= 2;
                }
                activityBanner.image_ = this.image_;
                if ((i & 4) == 4) {
                    i2 |= 4;
                }
                activityBanner.action_ = this.action_;
                activityBanner.bitField0_ = i2;
                return activityBanner;
            }

            /**
             * Present fields of the other banner overwrite this builder's; absent ones are left
             * alone, and the default instance is skipped outright.
             */
            public Builder mergeFrom(ActivityBanner activityBanner) {
                if (activityBanner == ActivityBanner.getDefaultInstance()) {
                    return this;
                }
                if (activityBanner.hasBannerId()) {
                    // The id goes through its setter, which sets bit 1 along with the value; the
                    // string fields below copy the raw object and the bit directly.
                    setBannerId(activityBanner.getBannerId());
                }
                if (activityBanner.hasImage()) {
                    this.bitField0_ |= 2;
                    this.image_ = activityBanner.image_;
                }
                if (activityBanner.hasAction()) {
                    this.bitField0_ |= 4;
                    this.action_ = activityBanner.action_;
                }
                // Appends the other banner's unknown bytes after the ones already held.
                setUnknownFields(getUnknownFields().concat(activityBanner.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses one banner from the stream and merges it in; on failure the fields read
             * before the error are merged as well before the exception is rethrown.
             */
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                ActivityBanner activityBanner = null;
                try {
                    ActivityBanner activityBanner2 = ActivityBanner.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    if (activityBanner2 != null) {
                        mergeFrom(activityBanner2);
                    }
                    return this;
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the partial message that the parsing constructor attached to the
                    // exception.
                    activityBanner = (ActivityBanner) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // keep whatever was read before the parse failed
                    if (activityBanner != null) {
                        mergeFrom(activityBanner);
                    }
                }
            }

            public boolean hasBannerId() {
                return (this.bitField0_ & 1) == 1;
            }

            public long getBannerId() {
                return this.bannerId_;
            }

            /**
             * Accepts any long, including 0 and negatives, and marks the field present so it is
             * written even when it equals the default.
             */
            public Builder setBannerId(long value) {
                this.bitField0_ |= 1;
                this.bannerId_ = value;
                return this;
            }

            /**
             * Zero together with a cleared bit matches the unset state exactly, so serialization
             * drops field 1.
             */
            public Builder clearBannerId() {
                this.bitField0_ &= -2;
                this.bannerId_ = 0;
                return this;
            }

            public boolean hasImage() {
                return (this.bitField0_ & 2) == 2;
            }

            /**
             * Decodes in the builder the same way as the message getter; buildPartial later copies
             * whichever form is stored.
             */
            public String getImage() {
                Object obj = this.image_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString byteString = (ByteString) obj;
                String stringUtf8 = byteString.toStringUtf8();
                if (byteString.isValidUtf8()) {
                    this.image_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getImageBytes() {
                Object obj = this.image_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.image_ = copyFromUtf8;
                return copyFromUtf8;
            }

            /**
             * Null raises a NullPointerException through throw null before anything changes.
             */
            public Builder setImage(String str) {
                if (str != null) {
                    this.bitField0_ |= 2;
                    this.image_ = str;
                    return this;
                }
                throw null;
            }

            /**
             * Accepts any bytes without UTF-8 validation; decoding later keeps invalid bytes raw.
             */
            public Builder setImageBytes(ByteString byteString) {
                if (byteString != null) {
                    this.bitField0_ |= 2;
                    this.image_ = byteString;
                    return this;
                }
                throw null;
            }

            /**
             * Clears bit 2 with & -3 and restores the empty default from the initialized default
             * instance.
             */
            public Builder clearImage() {
                this.bitField0_ &= -3;
                this.image_ = ActivityBanner.getDefaultInstance().getImage();
                return this;
            }

            public boolean hasAction() {
                return (this.bitField0_ & 4) == 4;
            }

            public String getAction() {
                Object obj = this.action_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString byteString = (ByteString) obj;
                String stringUtf8 = byteString.toStringUtf8();
                if (byteString.isValidUtf8()) {
                    this.action_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getActionBytes() {
                Object obj = this.action_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.action_ = copyFromUtf8;
                return copyFromUtf8;
            }

            /**
             * Null is rejected with a NullPointerException; otherwise bit 4 is set along with the
             * value.
             */
            public Builder setAction(String str) {
                if (str != null) {
                    this.bitField0_ |= 4;
                    this.action_ = str;
                    return this;
                }
                throw null;
            }

            public Builder setActionBytes(ByteString byteString) {
                if (byteString != null) {
                    this.bitField0_ |= 4;
                    this.action_ = byteString;
                    return this;
                }
                throw null;
            }

            /**
             * Clears bit 4 with & -5 and restores the empty default, so field 3 is no longer
             * written.
             */
            public Builder clearAction() {
                this.bitField0_ &= -5;
                this.action_ = ActivityBanner.getDefaultInstance().getAction();
                return this;
            }
        }

        static {
            // Runs after defaultInstance and PARSER are assigned, giving the default banner its
            // zero id and empty strings.
            defaultInstance.initFields();
        }
    }

    /**
     * Read view of the four text fields, implemented by both ShareImContent and its Builder.
     */
    public interface ShareImContentOrBuilder extends MessageLiteOrBuilder {

        String getAction();

        ByteString getActionBytes();

        String getPictureUrl();

        ByteString getPictureUrlBytes();

        String getSubTitle();

        ByteString getSubTitleBytes();

        String getTitle();

        ByteString getTitleBytes();

        boolean hasAction();

        boolean hasPictureUrl();

        boolean hasSubTitle();

        boolean hasTitle();
    }

    /**
     * Immutable message of four optional strings: title at field 1 with bit 1, subTitle at field 2
     * with bit 2, pictureUrl at field 3 with bit 4, and action at field 4 with bit 8. Each is
     * stored as String or ByteString and converted lazily.
     */
    public static final class ShareImContent extends GeneratedMessageLite implements ShareImContentOrBuilder {
        private static final ShareImContent defaultInstance = new ShareImContent(true);
        private static final long serialVersionUID = 0;
        /**
         * All four fields are length-delimited, so their tags are 10, 18, 26 and 34, that is,
         * field number times 8 plus 2.
         */
        public static final int TITLE_FIELD_NUMBER = 1;
        public static final int SUBTITLE_FIELD_NUMBER = 2;
        public static final int PICTUREURL_FIELD_NUMBER = 3;
        public static final int ACTION_FIELD_NUMBER = 4;

        /**
         * Every static parse method of ShareImContent delegates here, and each call builds a new
         * message with the stream constructor.
         */
        public static Parser<ShareImContent> PARSER = new AbstractParser<ShareImContent>() {

            @Override
            public ShareImContent parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ShareImContent(input, extensionRegistry);
            }
        };

        /**
         * Unrecognised fields in their original encoding, written back after the four known
         * fields.
         */
        private ByteString unknownFields;
        private byte memoizedIsInitialized = -1;
        /**
         * -1 until the first getSerializedSize call stores the computed size.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Presence bits: 1 title, 2 subTitle, 4 pictureUrl, 8 action.
         */
        private int bitField0_;
        private Object title_;
        private Object subTitle_;
        private Object pictureUrl_;
        private Object action_;

        private ShareImContent(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private ShareImContent(boolean z) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static ShareImContent getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Empty-string defaults for all four fields, applied before parsing and, for the default
         * instance, by the static block.
         */
        private void initFields() {
            this.title_ = "";
            this.subTitle_ = "";
            this.pictureUrl_ = "";
            this.action_ = "";
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static ShareImContent parseDelimitedFrom(InputStream inputStream) throws IOException {
            return PARSER.parseDelimitedFrom(inputStream);
        }

        public static ShareImContent parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseDelimitedFrom(inputStream, extensionRegistryLite);
        }

        public static ShareImContent parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static ShareImContent parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static ShareImContent parseFrom(CodedInputStream codedInputStream) throws IOException {
            return PARSER.parseFrom(codedInputStream);
        }

        public static ShareImContent parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseFrom(codedInputStream, extensionRegistryLite);
        }

        public static ShareImContent parseFrom(InputStream inputStream) throws IOException {
            return PARSER.parseFrom(inputStream);
        }

        public static ShareImContent parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseFrom(inputStream, extensionRegistryLite);
        }

        public static ShareImContent parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr);
        }

        public static ShareImContent parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr, extensionRegistryLite);
        }

        public ShareImContent getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Returns the decoded action; a ByteString is replaced by its String only when it is valid
         * UTF-8, so malformed bytes still round-trip exactly.
         */
        public String getAction() {
            Object obj = this.action_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.action_ = stringUtf8;
            }
            return stringUtf8;
        }

        /**
         * Encodes a stored String once and keeps the ByteString for later writes.
         */
        public ByteString getActionBytes() {
            Object obj = this.action_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.action_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public Parser<ShareImContent> getParserForType() {
            return PARSER;
        }

        /**
         * Same lazy decode as getAction, applied to pictureUrl_.
         */
        public String getPictureUrl() {
            Object obj = this.pictureUrl_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.pictureUrl_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getPictureUrlBytes() {
            Object obj = this.pictureUrl_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.pictureUrl_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Adds each present field's tag, length prefix and bytes, plus the unknown bytes, then
         * caches the sum. Example: title of two ASCII characters and subTitle set to empty give 1
         * + 1 + 2 = 4 and 1 + 1 + 0 = 2, so 6 in all, because an empty but present field still
         * costs its tag and a zero length.
         */
        public int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                i2 = CodedOutputStream.computeBytesSize(1, getTitleBytes()) + 0;
            }
            if ((this.bitField0_ & 2) == 2) {
                i2 += CodedOutputStream.computeBytesSize(2, getSubTitleBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                i2 += CodedOutputStream.computeBytesSize(3, getPictureUrlBytes());
            }
            if ((this.bitField0_ & 8) == 8) {
                i2 += CodedOutputStream.computeBytesSize(4, getActionBytes());
            }
            // Unknown bytes add their raw length because they are already encoded.
            int size = i2 + this.unknownFields.size();
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Same decode-and-cache step, applied to subTitle_.
         */
        public String getSubTitle() {
            Object obj = this.subTitle_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.subTitle_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getSubTitleBytes() {
            Object obj = this.subTitle_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.subTitle_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Same decode-and-cache step, applied to title_.
         */
        public String getTitle() {
            Object obj = this.title_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.title_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getTitleBytes() {
            Object obj = this.title_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.title_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Bit 8 marks action; getAction alone cannot tell an absent action from an empty one.
         */
        public boolean hasAction() {
            return (this.bitField0_ & 8) == 8;
        }

        public boolean hasPictureUrl() {
            return (this.bitField0_ & 4) == 4;
        }

        public boolean hasSubTitle() {
            return (this.bitField0_ & 2) == 2;
        }

        public boolean hasTitle() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Always ends in true since none of the four fields is required.
         */
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Writes the four fields in field-number order when present, then the unknown bytes
         * unchanged; this order and these presence checks have to stay in step with
         * getSerializedSize.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Computes and caches the size first so it matches any length prefix a caller already
            // wrote.
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeBytes(1, getTitleBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeBytes(2, getSubTitleBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.writeBytes(3, getPictureUrlBytes());
            }
            if ((this.bitField0_ & 8) == 8) {
                codedOutputStream.writeBytes(4, getActionBytes());
            }
            codedOutputStream.writeRawBytes(this.unknownFields);
        }

        /**
         * Reads tags until end of input, storing each of the four length-delimited fields as raw
         * bytes and setting its bit. A later occurrence of the same field replaces the earlier
         * one.
         */
        private ShareImContent(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            // Sets empty defaults so omitted fields never read as null.
            initFields();
            ByteString.Output newOutput = ByteString.newOutput();
            CodedOutputStream newInstance = CodedOutputStream.newInstance(newOutput);
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 10) {
                            this.bitField0_ |= 1;
                            this.title_ = codedInputStream.readBytes();
                        } else if (readTag == 18) {
                            this.bitField0_ |= 2;
                            this.subTitle_ = codedInputStream.readBytes();
                        } else if (readTag == 26) {
                            this.bitField0_ |= 4;
                            this.pictureUrl_ = codedInputStream.readBytes();
                        } else if (readTag == 34) {
                            this.bitField0_ |= 8;
                            this.action_ = codedInputStream.readBytes();
                        } else if (!parseUnknownField(codedInputStream, newInstance, extensionRegistryLite, readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Carries the partially filled message with the exception so builders can
                        // keep what was read.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    // On failure the unknown bytes read so far are still captured before
                    // rethrowing.
                    try {
                        newInstance.flush();
                    } catch (IOException ignored) {
                    } finally {
                        this.unknownFields = newOutput.toByteString();
                    }
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            // Flushes so that buffered unknown-field bytes reach newOutput before they are
            // captured.
            try {
                newInstance.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = newOutput.toByteString();
            }
            makeExtensionsImmutable();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * A builder pre-filled with the given content's present fields and unknown bytes.
         */
        public static Builder newBuilder(ShareImContent shareImContent) {
            return newBuilder().mergeFrom(shareImContent);
        }

        /**
         * Mutable builder for the four text fields; setters pair value and bit, and buildPartial
         * snapshots both into a new message.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ShareImContent, Builder> implements ShareImContentOrBuilder {
            private int bitField0_;
            private Object title_ = "";
            private Object subTitle_ = "";
            private Object pictureUrl_ = "";
            private Object action_ = "";

            private void maybeForceBuilderInitialization() {
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets all four fields and clears bits 1, 2, 4 and 8 with -2, -3, -5 and -9.
             * Starting from 15 the bitfield goes 14, 12, 8, 0.
             */
            public Builder clear() {
                super.clear();
                this.title_ = "";
                this.bitField0_ &= -2;
                this.subTitle_ = "";
                this.bitField0_ &= -3;
                this.pictureUrl_ = "";
                this.bitField0_ &= -5;
                this.action_ = "";
                this.bitField0_ &= -9;
                return this;
            }

            /**
             * Independent copy made by building a snapshot and merging it into a fresh builder.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public ShareImContent getDefaultInstanceForType() {
                return ShareImContent.getDefaultInstance();
            }

            /**
             * Returns the same message as buildPartial, since the initialization check cannot fail
             * for this type.
             */
            public ShareImContent build() {
                ShareImContent buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            /**
             * Copies all four values but only the set bits. Example: builder bits 10 (subTitle and
             * action) give i2 = 0, then 0 | 2 = 2, bit 4 is skipped, then 2 | 8 = 10.
             */
            public ShareImContent buildPartial() {
                ShareImContent shareImContent = new ShareImContent(this);
                int i = this.bitField0_;
                int i2 = (i & 1) != 1 ? 0 : 1;
                shareImContent.title_ = this.title_;
                if ((i & 2) == 2) {
                    i2 |= 2;
                }
                shareImContent.subTitle_ = this.subTitle_;
                if ((i & 4) == 4) {
                    i2 |= 4;
                }
                shareImContent.pictureUrl_ = this.pictureUrl_;
                if ((i & 8) == 8) {
                    i2 |= 8;
                }
                shareImContent.action_ = this.action_;
                shareImContent.bitField0_ = i2;
                return shareImContent;
            }

            /**
             * For each field present in the other message, copies the raw stored object and sets
             * the matching bit; absent fields keep this builder's values. The default instance is
             * skipped outright.
             */
            public Builder mergeFrom(ShareImContent shareImContent) {
                if (shareImContent == ShareImContent.getDefaultInstance()) {
                    return this;
                }
                if (shareImContent.hasTitle()) {
                    this.bitField0_ |= 1;
                    this.title_ = shareImContent.title_;
                }
                if (shareImContent.hasSubTitle()) {
                    this.bitField0_ |= 2;
                    this.subTitle_ = shareImContent.subTitle_;
                }
                if (shareImContent.hasPictureUrl()) {
                    this.bitField0_ |= 4;
                    this.pictureUrl_ = shareImContent.pictureUrl_;
                }
                if (shareImContent.hasAction()) {
                    this.bitField0_ |= 8;
                    this.action_ = shareImContent.action_;
                }
                // Appends the other message's unknown bytes after this builder's own.
                setUnknownFields(getUnknownFields().concat(shareImContent.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses one ShareImContent and merges it; fields missing from the input keep this
             * builder's values, and a failed parse still merges the fields read before the error.
             */
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                ShareImContent shareImContent = null;
                try {
                    ShareImContent shareImContent2 = ShareImContent.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    if (shareImContent2 != null) {
                        mergeFrom(shareImContent2);
                    }
                    return this;
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the partial message that the parsing constructor attached to the
                    // exception.
                    shareImContent = (ShareImContent) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // keep whatever was read before the parse failed
                    if (shareImContent != null) {
                        mergeFrom(shareImContent);
                    }
                }
            }

            public boolean hasAction() {
                return (this.bitField0_ & 8) == 8;
            }

            /**
             * Builder-side decode with the same UTF-8 caching rule as the message.
             */
            public String getAction() {
                Object obj = this.action_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString byteString = (ByteString) obj;
                String stringUtf8 = byteString.toStringUtf8();
                if (byteString.isValidUtf8()) {
                    this.action_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getActionBytes() {
                Object obj = this.action_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.action_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public boolean hasPictureUrl() {
                return (this.bitField0_ & 4) == 4;
            }

            public String getPictureUrl() {
                Object obj = this.pictureUrl_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString byteString = (ByteString) obj;
                String stringUtf8 = byteString.toStringUtf8();
                if (byteString.isValidUtf8()) {
                    this.pictureUrl_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getPictureUrlBytes() {
                Object obj = this.pictureUrl_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.pictureUrl_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public boolean hasSubTitle() {
                return (this.bitField0_ & 2) == 2;
            }

            public String getSubTitle() {
                Object obj = this.subTitle_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString byteString = (ByteString) obj;
                String stringUtf8 = byteString.toStringUtf8();
                if (byteString.isValidUtf8()) {
                    this.subTitle_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getSubTitleBytes() {
                Object obj = this.subTitle_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.subTitle_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public boolean hasTitle() {
                return (this.bitField0_ & 1) == 1;
            }

            public String getTitle() {
                Object obj = this.title_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString byteString = (ByteString) obj;
                String stringUtf8 = byteString.toStringUtf8();
                if (byteString.isValidUtf8()) {
                    this.title_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getTitleBytes() {
                Object obj = this.title_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.title_ = copyFromUtf8;
                return copyFromUtf8;
            }

            /**
             * Null raises a NullPointerException through throw null before the bit or value
             * changes.
             */
            public Builder setTitle(String str) {
                if (str != null) {
                    this.bitField0_ |= 1;
                    this.title_ = str;
                    return this;
                }
                throw null;
            }

            /**
             * Stores the given bytes without checking them as UTF-8.
             */
            public Builder setTitleBytes(ByteString byteString) {
                if (byteString != null) {
                    this.bitField0_ |= 1;
                    this.title_ = byteString;
                    return this;
                }
                throw null;
            }

            /**
             * Clears bit 1 with & -2 and resets to the default's empty title.
             */
            public Builder clearTitle() {
                this.bitField0_ &= -2;
                this.title_ = ShareImContent.getDefaultInstance().getTitle();
                return this;
            }

            /**
             * Rejects null like setTitle; sets bit 2 so even an empty subTitle is written.
             */
            public Builder setSubTitle(String str) {
                if (str != null) {
                    this.bitField0_ |= 2;
                    this.subTitle_ = str;
                    return this;
                }
                throw null;
            }

            public Builder setSubTitleBytes(ByteString byteString) {
                if (byteString != null) {
                    this.bitField0_ |= 2;
                    this.subTitle_ = byteString;
                    return this;
                }
                throw null;
            }

            /**
             * Clears bit 2 with & -3 and restores the empty default.
             */
            public Builder clearSubTitle() {
                this.bitField0_ &= -3;
                this.subTitle_ = ShareImContent.getDefaultInstance().getSubTitle();
                return this;
            }

            /**
             * Rejects null with a NullPointerException; sets bit 4 with the value.
             */
            public Builder setPictureUrl(String str) {
                if (str != null) {
                    this.bitField0_ |= 4;
                    this.pictureUrl_ = str;
                    return this;
                }
                throw null;
            }

            public Builder setPictureUrlBytes(ByteString byteString) {
                if (byteString != null) {
                    this.bitField0_ |= 4;
                    this.pictureUrl_ = byteString;
                    return this;
                }
                throw null;
            }

            /**
             * Clears bit 4 with & -5 and restores the empty default.
             */
            public Builder clearPictureUrl() {
                this.bitField0_ &= -5;
                this.pictureUrl_ = ShareImContent.getDefaultInstance().getPictureUrl();
                return this;
            }

            /**
             * Rejects null with a NullPointerException; sets bit 8 with the value.
             */
            public Builder setAction(String str) {
                if (str != null) {
                    this.bitField0_ |= 8;
                    this.action_ = str;
                    return this;
                }
                throw null;
            }

            public Builder setActionBytes(ByteString byteString) {
                if (byteString != null) {
                    this.bitField0_ |= 8;
                    this.action_ = byteString;
                    return this;
                }
                throw null;
            }

            /**
             * Clears bit 8 with & -9 and restores the empty default.
             */
            public Builder clearAction() {
                this.bitField0_ &= -9;
                this.action_ = ShareImContent.getDefaultInstance().getAction();
                return this;
            }
        }

        static {
            // Runs after defaultInstance and PARSER exist and gives the default content its four
            // empty strings.
            defaultInstance.initFields();
        }
    }

    /**
     * Read view of the pop-up fields shared by the message and its Builder; numeric getters return
     * 0 and string getters an empty string when absent.
     */
    public interface ActivityPopUpInfoOrBuilder extends MessageLiteOrBuilder {

        boolean hasPopId();

        long getPopId();

        boolean hasJumpRoute();

        String getJumpRoute();

        ByteString getJumpRouteBytes();

        boolean hasImage();

        String getImage();

        ByteString getImageBytes();

        boolean hasPopInterval();

        int getPopInterval();

        boolean hasSkipTime();

        int getSkipTime();

        boolean hasOnlineTime();

        long getOnlineTime();

        boolean hasOfflineTime();

        long getOfflineTime();
    }

    /**
     * Immutable message with seven optional fields: popId (int64, field 1, bit 1), jumpRoute
     * (string, field 2, bit 2), image (string, field 3, bit 4), popInterval (int32, field 4, bit
     * 8), skipTime (int32, field 5, bit 16), onlineTime (int64, field 6, bit 32) and offlineTime
     * (int64, field 7, bit 64).
     */
    public static final class ActivityPopUpInfo extends GeneratedMessageLite implements ActivityPopUpInfoOrBuilder {
        private static final ActivityPopUpInfo defaultInstance = new ActivityPopUpInfo(true);
        private static final long serialVersionUID = 0;
        /**
         * Varint fields use tag number times 8, giving 8, 32, 40, 48 and 56; the two strings use
         * number times 8 plus 2, giving 18 and 26.
         */
        public static final int POPID_FIELD_NUMBER = 1;
        public static final int JUMPROUTE_FIELD_NUMBER = 2;
        public static final int IMAGE_FIELD_NUMBER = 3;
        public static final int POPINTERVAL_FIELD_NUMBER = 4;
        public static final int SKIPTIME_FIELD_NUMBER = 5;
        public static final int ONLINETIME_FIELD_NUMBER = 6;
        public static final int OFFLINETIME_FIELD_NUMBER = 7;

        /**
         * All static parse methods of ActivityPopUpInfo delegate here and get a new message from
         * the stream constructor.
         */
        public static Parser<ActivityPopUpInfo> PARSER = new AbstractParser<ActivityPopUpInfo>() {

            @Override
            public ActivityPopUpInfo parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ActivityPopUpInfo(input, extensionRegistry);
            }
        };

        /**
         * Bytes of fields the parser did not recognise, written back after the seven known fields.
         */
        private ByteString unknownFields;
        private byte memoizedIsInitialized = -1;
        /**
         * Size cache, -1 until first computed.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Presence bits 1, 2, 4, 8, 16, 32 and 64 for the seven fields in field-number order.
         */
        private int bitField0_;
        private long popId_;
        private Object jumpRoute_;
        private Object image_;
        private int popInterval_;
        private int skipTime_;
        private long onlineTime_;
        private long offlineTime_;

        private ActivityPopUpInfo(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private ActivityPopUpInfo(boolean z) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static ActivityPopUpInfo getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Zero and empty-string defaults for all seven fields, applied before parsing.
         */
        private void initFields() {
            this.popId_ = 0;
            this.jumpRoute_ = "";
            this.image_ = "";
            this.popInterval_ = 0;
            this.skipTime_ = 0;
            this.onlineTime_ = 0;
            this.offlineTime_ = 0;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static ActivityPopUpInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
            return PARSER.parseDelimitedFrom(inputStream);
        }

        public static ActivityPopUpInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseDelimitedFrom(inputStream, extensionRegistryLite);
        }

        public static ActivityPopUpInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static ActivityPopUpInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static ActivityPopUpInfo parseFrom(CodedInputStream codedInputStream) throws IOException {
            return PARSER.parseFrom(codedInputStream);
        }

        public static ActivityPopUpInfo parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseFrom(codedInputStream, extensionRegistryLite);
        }

        public static ActivityPopUpInfo parseFrom(InputStream inputStream) throws IOException {
            return PARSER.parseFrom(inputStream);
        }

        public static ActivityPopUpInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseFrom(inputStream, extensionRegistryLite);
        }

        public static ActivityPopUpInfo parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr);
        }

        public static ActivityPopUpInfo parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr, extensionRegistryLite);
        }

        public ActivityPopUpInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Decodes a wire ByteString on demand and keeps the String only when the bytes are valid
         * UTF-8.
         */
        public String getImage() {
            Object obj = this.image_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.image_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getImageBytes() {
            Object obj = this.image_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.image_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Same lazy decode as getImage, applied to jumpRoute_.
         */
        public String getJumpRoute() {
            Object obj = this.jumpRoute_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.jumpRoute_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getJumpRouteBytes() {
            Object obj = this.jumpRoute_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.jumpRoute_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Returns 0 when absent; hasOfflineTime distinguishes that from an explicit 0.
         */
        public long getOfflineTime() {
            return this.offlineTime_;
        }

        public long getOnlineTime() {
            return this.onlineTime_;
        }

        public Parser<ActivityPopUpInfo> getParserForType() {
            return PARSER;
        }

        public long getPopId() {
            return this.popId_;
        }

        public int getPopInterval() {
            return this.popInterval_;
        }

        /**
         * Adds each present field's encoded size plus the unknown bytes and caches the total.
         * Example: popId 1 and popInterval 60 give 1 + 1 = 2 each, so 4. A negative int32 is
         * sign-extended to a 10-byte varint, so skipTime -1 alone adds 1 + 10 = 11.
         */
        public int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                i2 = CodedOutputStream.computeInt64Size(1, this.popId_) + 0;
            }
            if ((this.bitField0_ & 2) == 2) {
                i2 += CodedOutputStream.computeBytesSize(2, getJumpRouteBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                i2 += CodedOutputStream.computeBytesSize(3, getImageBytes());
            }
            if ((this.bitField0_ & 8) == 8) {
                i2 += CodedOutputStream.computeInt32Size(4, this.popInterval_);
            }
            if ((this.bitField0_ & 16) == 16) {
                i2 += CodedOutputStream.computeInt32Size(5, this.skipTime_);
            }
            if ((this.bitField0_ & 32) == 32) {
                i2 += CodedOutputStream.computeInt64Size(6, this.onlineTime_);
            }
            if ((this.bitField0_ & 64) == 64) {
                i2 += CodedOutputStream.computeInt64Size(7, this.offlineTime_);
            }
            // Unknown bytes count at their stored length.
            int size = i2 + this.unknownFields.size();
            this.memoizedSerializedSize = size;
            return size;
        }

        public int getSkipTime() {
            return this.skipTime_;
        }

        public boolean hasImage() {
            return (this.bitField0_ & 4) == 4;
        }

        public boolean hasJumpRoute() {
            return (this.bitField0_ & 2) == 2;
        }

        public boolean hasOfflineTime() {
            return (this.bitField0_ & 64) == 64;
        }

        public boolean hasOnlineTime() {
            return (this.bitField0_ & 32) == 32;
        }

        public boolean hasPopId() {
            return (this.bitField0_ & 1) == 1;
        }

        public boolean hasPopInterval() {
            return (this.bitField0_ & 8) == 8;
        }

        public boolean hasSkipTime() {
            return (this.bitField0_ & 16) == 16;
        }

        /**
         * Always ends in true because none of the seven fields is required.
         */
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Writes each present field in field-number order and then the unknown bytes; the same
         * order and checks are used by getSerializedSize.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Primes the size cache so its value agrees with any length prefix a caller wrote.
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeInt64(1, this.popId_);
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeBytes(2, getJumpRouteBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.writeBytes(3, getImageBytes());
            }
            if ((this.bitField0_ & 8) == 8) {
                codedOutputStream.writeInt32(4, this.popInterval_);
            }
            if ((this.bitField0_ & 16) == 16) {
                codedOutputStream.writeInt32(5, this.skipTime_);
            }
            if ((this.bitField0_ & 32) == 32) {
                codedOutputStream.writeInt64(6, this.onlineTime_);
            }
            if ((this.bitField0_ & 64) == 64) {
                codedOutputStream.writeInt64(7, this.offlineTime_);
            }
            codedOutputStream.writeRawBytes(this.unknownFields);
        }

        /**
         * Parses tags until end of input. Tags 8, 32, 40, 48 and 56 are varints for fields 1, 4,
         * 5, 6 and 7; tags 18 and 26 are the two strings. Each match sets its bit, and a repeated
         * field overwrites the earlier value.
         */
        private ActivityPopUpInfo(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            // Gives omitted string fields empty values instead of null.
            initFields();
            ByteString.Output newOutput = ByteString.newOutput();
            CodedOutputStream newInstance = CodedOutputStream.newInstance(newOutput);
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 8) {
                            this.bitField0_ |= 1;
                            this.popId_ = codedInputStream.readInt64();
                        } else if (readTag == 18) {
                            this.bitField0_ |= 2;
                            this.jumpRoute_ = codedInputStream.readBytes();
                        } else if (readTag == 26) {
                            this.bitField0_ |= 4;
                            this.image_ = codedInputStream.readBytes();
                        } else if (readTag == 32) {
                            this.bitField0_ |= 8;
                            // readInt32 reads the varint and keeps the low 32 bits, so a 10-byte
                            // varint written for -1 comes back as -1.
                            this.popInterval_ = codedInputStream.readInt32();
                        } else if (readTag == 40) {
                            this.bitField0_ |= 16;
                            this.skipTime_ = codedInputStream.readInt32();
                        } else if (readTag == 48) {
                            this.bitField0_ |= 32;
                            this.onlineTime_ = codedInputStream.readInt64();
                        } else if (readTag == 56) {
                            this.bitField0_ |= 64;
                            this.offlineTime_ = codedInputStream.readInt64();
                        } else if (!parseUnknownField(codedInputStream, newInstance, extensionRegistryLite, readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly parsed pop-up so a Builder can still merge what was
                        // read.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    // Stores the unknown bytes gathered so far even when parsing fails, then
                    // rethrows.
                    try {
                        newInstance.flush();
                    } catch (IOException ignored) {
                    } finally {
                        this.unknownFields = newOutput.toByteString();
                    }
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            // Flushes the buffered unknown-field writes before capturing them at the end of a
            // normal parse.
            try {
                newInstance.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = newOutput.toByteString();
            }
            makeExtensionsImmutable();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * A builder holding the given pop-up's present fields and unknown bytes.
         */
        public static Builder newBuilder(ActivityPopUpInfo activityPopUpInfo) {
            return newBuilder().mergeFrom(activityPopUpInfo);
        }

        /**
         * Mutable pop-up builder. Setters set the value and its bit together; buildPartial copies
         * both into a new message.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ActivityPopUpInfo, Builder> implements ActivityPopUpInfoOrBuilder {
            private int bitField0_;
            private long offlineTime_;
            private long onlineTime_;
            private long popId_;
            private int popInterval_;
            private int skipTime_;
            private Object jumpRoute_ = "";
            private Object image_ = "";

            private void maybeForceBuilderInitialization() {
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets all seven fields and clears bits 1 through 64 with the masks -2, -3, -5, -9,
             * -17, -33 and -65, each the complement of one bit. Starting from 127 the bitfield
             * ends at 0.
             */
            public Builder clear() {
                super.clear();
                this.popId_ = 0;
                this.bitField0_ &= -2;
                this.jumpRoute_ = "";
                this.bitField0_ &= -3;
                this.image_ = "";
                this.bitField0_ &= -5;
                this.popInterval_ = 0;
                this.bitField0_ &= -9;
                this.skipTime_ = 0;
                this.bitField0_ &= -17;
                this.onlineTime_ = 0;
                this.bitField0_ &= -33;
                this.offlineTime_ = 0;
                this.bitField0_ &= -65;
                return this;
            }

            /**
             * Independent copy made through a built snapshot.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public ActivityPopUpInfo getDefaultInstanceForType() {
                return ActivityPopUpInfo.getDefaultInstance();
            }

            /**
             * Returns the buildPartial result; the initialization check always passes.
             */
            public ActivityPopUpInfo build() {
                ActivityPopUpInfo buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            /**
             * Copies every value but only the set bits. Example: builder bits 65 (popId and
             * offlineTime) give i2 = 1, bits 2 through 32 are skipped, then 1 | 64 = 65.
             */
            public ActivityPopUpInfo buildPartial() {
                ActivityPopUpInfo activityPopUpInfo = new ActivityPopUpInfo(this);
                int i = this.bitField0_;
                int i2 = (i & 1) != 1 ? 0 : 1;
                activityPopUpInfo.popId_ = this.popId_;
                if ((i & 2) == 2) {
                    i2 |= 2;
                }
                activityPopUpInfo.jumpRoute_ = this.jumpRoute_;
                if ((i & 4) == 4) {
                    i2 |= 4;
                }
                activityPopUpInfo.image_ = this.image_;
                if ((i & 8) == 8) {
                    i2 |= 8;
                }
                activityPopUpInfo.popInterval_ = this.popInterval_;
                if ((i & 16) == 16) {
                    i2 |= 16;
                }
                activityPopUpInfo.skipTime_ = this.skipTime_;
                if ((i & 32) == 32) {
                    i2 |= 32;
                }
                activityPopUpInfo.onlineTime_ = this.onlineTime_;
                if ((i & 64) == 64) {
                    i2 |= 64;
                }
                activityPopUpInfo.offlineTime_ = this.offlineTime_;
                activityPopUpInfo.bitField0_ = i2;
                return activityPopUpInfo;
            }

            /**
             * Copies each field present in the other pop-up: numeric fields through their setters,
             * which also set the bits, and strings as the raw stored object with the bit set
             * directly. The default instance is skipped.
             */
            public Builder mergeFrom(ActivityPopUpInfo activityPopUpInfo) {
                if (activityPopUpInfo == ActivityPopUpInfo.getDefaultInstance()) {
                    return this;
                }
                if (activityPopUpInfo.hasPopId()) {
                    setPopId(activityPopUpInfo.getPopId());
                }
                if (activityPopUpInfo.hasJumpRoute()) {
                    this.bitField0_ |= 2;
                    this.jumpRoute_ = activityPopUpInfo.jumpRoute_;
                }
                if (activityPopUpInfo.hasImage()) {
                    this.bitField0_ |= 4;
                    this.image_ = activityPopUpInfo.image_;
                }
                if (activityPopUpInfo.hasPopInterval()) {
                    setPopInterval(activityPopUpInfo.getPopInterval());
                }
                if (activityPopUpInfo.hasSkipTime()) {
                    setSkipTime(activityPopUpInfo.getSkipTime());
                }
                if (activityPopUpInfo.hasOnlineTime()) {
                    setOnlineTime(activityPopUpInfo.getOnlineTime());
                }
                if (activityPopUpInfo.hasOfflineTime()) {
                    setOfflineTime(activityPopUpInfo.getOfflineTime());
                }
                // Appends the other pop-up's unknown bytes after this builder's.
                setUnknownFields(getUnknownFields().concat(activityPopUpInfo.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses one pop-up and merges it; on failure the fields read before the error are
             * merged before the exception propagates.
             */
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                ActivityPopUpInfo activityPopUpInfo = null;
                try {
                    ActivityPopUpInfo activityPopUpInfo2 = ActivityPopUpInfo.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    if (activityPopUpInfo2 != null) {
                        mergeFrom(activityPopUpInfo2);
                    }
                    return this;
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the partial message the parsing constructor attached to the
                    // exception.
                    activityPopUpInfo = (ActivityPopUpInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // keep whatever was read before the parse failed
                    if (activityPopUpInfo != null) {
                        mergeFrom(activityPopUpInfo);
                    }
                }
            }

            public boolean hasPopId() {
                return (this.bitField0_ & 1) == 1;
            }

            public long getPopId() {
                return this.popId_;
            }

            /**
             * Accepts any long and marks field 1 present, so even 0 is written.
             */
            public Builder setPopId(long value) {
                this.bitField0_ |= 1;
                this.popId_ = value;
                return this;
            }

            /**
             * Clears bit 1 and resets to 0, matching the unset state.
             */
            public Builder clearPopId() {
                this.bitField0_ &= -2;
                this.popId_ = 0;
                return this;
            }

            public boolean hasJumpRoute() {
                return (this.bitField0_ & 2) == 2;
            }

            public String getJumpRoute() {
                Object obj = this.jumpRoute_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString byteString = (ByteString) obj;
                String stringUtf8 = byteString.toStringUtf8();
                if (byteString.isValidUtf8()) {
                    this.jumpRoute_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getJumpRouteBytes() {
                Object obj = this.jumpRoute_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.jumpRoute_ = copyFromUtf8;
                return copyFromUtf8;
            }

            /**
             * Null raises a NullPointerException through throw null; otherwise bit 2 is set with
             * the value.
             */
            public Builder setJumpRoute(String str) {
                if (str != null) {
                    this.bitField0_ |= 2;
                    this.jumpRoute_ = str;
                    return this;
                }
                throw null;
            }

            /**
             * Stores the bytes without UTF-8 validation.
             */
            public Builder setJumpRouteBytes(ByteString byteString) {
                if (byteString != null) {
                    this.bitField0_ |= 2;
                    this.jumpRoute_ = byteString;
                    return this;
                }
                throw null;
            }

            /**
             * Clears bit 2 with & -3 and restores the empty default.
             */
            public Builder clearJumpRoute() {
                this.bitField0_ &= -3;
                this.jumpRoute_ = ActivityPopUpInfo.getDefaultInstance().getJumpRoute();
                return this;
            }

            public boolean hasImage() {
                return (this.bitField0_ & 4) == 4;
            }

            public String getImage() {
                Object obj = this.image_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString byteString = (ByteString) obj;
                String stringUtf8 = byteString.toStringUtf8();
                if (byteString.isValidUtf8()) {
                    this.image_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getImageBytes() {
                Object obj = this.image_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.image_ = copyFromUtf8;
                return copyFromUtf8;
            }

            /**
             * Rejects null with a NullPointerException; sets bit 4 with the value.
             */
            public Builder setImage(String str) {
                if (str != null) {
                    this.bitField0_ |= 4;
                    this.image_ = str;
                    return this;
                }
                throw null;
            }

            public Builder setImageBytes(ByteString byteString) {
                if (byteString != null) {
                    this.bitField0_ |= 4;
                    this.image_ = byteString;
                    return this;
                }
                throw null;
            }

            /**
             * Clears bit 4 with & -5 and restores the empty default.
             */
            public Builder clearImage() {
                this.bitField0_ &= -5;
                this.image_ = ActivityPopUpInfo.getDefaultInstance().getImage();
                return this;
            }

            public boolean hasPopInterval() {
                return (this.bitField0_ & 8) == 8;
            }

            public int getPopInterval() {
                return this.popInterval_;
            }

            /**
             * Any int is accepted; a negative value still serializes, as a 10-byte varint.
             */
            public Builder setPopInterval(int value) {
                this.bitField0_ |= 8;
                this.popInterval_ = value;
                return this;
            }

            /**
             * Clears bit 8 with & -9 and resets to 0.
             */
            public Builder clearPopInterval() {
                this.bitField0_ &= -9;
                this.popInterval_ = 0;
                return this;
            }

            public boolean hasSkipTime() {
                return (this.bitField0_ & 16) == 16;
            }

            public int getSkipTime() {
                return this.skipTime_;
            }

            /**
             * Marks field 5 present with bit 16, even for 0.
             */
            public Builder setSkipTime(int value) {
                this.bitField0_ |= 16;
                this.skipTime_ = value;
                return this;
            }

            /**
             * Clears bit 16 with & -17 and resets to 0.
             */
            public Builder clearSkipTime() {
                this.bitField0_ &= -17;
                this.skipTime_ = 0;
                return this;
            }

            public boolean hasOnlineTime() {
                return (this.bitField0_ & 32) == 32;
            }

            public long getOnlineTime() {
                return this.onlineTime_;
            }

            /**
             * Marks field 6 present with bit 32.
             */
            public Builder setOnlineTime(long value) {
                this.bitField0_ |= 32;
                this.onlineTime_ = value;
                return this;
            }

            /**
             * Clears bit 32 with & -33 and resets to 0.
             */
            public Builder clearOnlineTime() {
                this.bitField0_ &= -33;
                this.onlineTime_ = 0;
                return this;
            }

            public boolean hasOfflineTime() {
                return (this.bitField0_ & 64) == 64;
            }

            public long getOfflineTime() {
                return this.offlineTime_;
            }

            /**
             * Marks field 7 present with bit 64.
             */
            public Builder setOfflineTime(long value) {
                this.bitField0_ |= 64;
                this.offlineTime_ = value;
                return this;
            }

            /**
             * Clears bit 64 with & -65 and resets to 0.
             */
            public Builder clearOfflineTime() {
                this.bitField0_ &= -65;
                this.offlineTime_ = 0;
                return this;
            }
        }

        static {
            // Runs after defaultInstance and PARSER exist and fills the default pop-up's zeros and
            // empty strings.
            defaultInstance.initFields();
        }
    }

    /**
     * Read view of the task fields shared by ListenTask and its Builder. getBonusInfo never
     * returns null: an absent bonus comes back as BonusInfo's default instance.
     */
    public interface ListenTaskOrBuilder extends MessageLiteOrBuilder {

        boolean hasActivityId();

        long getActivityId();

        boolean hasTaskId();

        long getTaskId();

        boolean hasListenType();

        int getListenType();

        boolean hasCountDown();

        int getCountDown();

        boolean hasDescription();

        String getDescription();

        ByteString getDescriptionBytes();

        boolean hasPerformanceId();

        String getPerformanceId();

        ByteString getPerformanceIdBytes();

        boolean hasBonusInfo();

        BonusInfo getBonusInfo();
    }

    /**
     * Immutable message with six optional scalar fields and one nested message: activityId and
     * taskId (int64, bits 1 and 2), listenType and countDown (int32, bits 4 and 8), description
     * and performanceId (strings, bits 16 and 32), and bonusInfo (a BonusInfo at field 7, bit 64)
     * encoded as a length-delimited submessage.
     */
    public static final class ListenTask extends GeneratedMessageLite implements ListenTaskOrBuilder {
        private static final ListenTask defaultInstance = new ListenTask(true);
        private static final long serialVersionUID = 0;
        /**
         * Tags on the wire are 8, 16, 24 and 32 for the four varints, and 42, 50 and 58 for the
         * two strings and the nested message.
         */
        public static final int ACTIVITYID_FIELD_NUMBER = 1;
        public static final int TASKID_FIELD_NUMBER = 2;
        public static final int LISTENTYPE_FIELD_NUMBER = 3;
        public static final int COUNTDOWN_FIELD_NUMBER = 4;
        public static final int DESCRIPTION_FIELD_NUMBER = 5;
        public static final int PERFORMANCEID_FIELD_NUMBER = 6;
        public static final int BONUSINFO_FIELD_NUMBER = 7;

        /**
         * Every static parse method of ListenTask delegates here and gets a new message from the
         * stream constructor.
         */
        public static Parser<ListenTask> PARSER = new AbstractParser<ListenTask>() {

            @Override
            public ListenTask parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ListenTask(input, extensionRegistry);
            }
        };

        /**
         * Unrecognised fields kept in their original encoding and written after field 7.
         */
        private ByteString unknownFields;
        private byte memoizedIsInitialized = -1;
        /**
         * -1 until the first getSerializedSize call; the cached total includes the nested
         * message's size.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Presence bits 1, 2, 4, 8, 16, 32 and 64 for fields 1 to 7.
         */
        private int bitField0_;
        private long activityId_;
        private long taskId_;
        private int listenType_;
        private int countDown_;
        private Object description_;
        private Object performanceId_;
        /**
         * Never null once initFields or buildPartial has run. Absence is represented by
         * BonusInfo's default instance together with a clear bit 64.
         */
        private BonusInfo bonusInfo_;

        private ListenTask(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private ListenTask(boolean z) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static ListenTask getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Sets zero and empty-string defaults, plus BonusInfo's default instance for the nested
         * field.
         */
        private void initFields() {
            this.activityId_ = 0;
            this.taskId_ = 0;
            this.listenType_ = 0;
            this.countDown_ = 0;
            this.description_ = "";
            this.performanceId_ = "";
            // Reading BonusInfo's default instance here makes ListenTask depend on BonusInfo being
            // initialized, which class loading handles on first use.
            this.bonusInfo_ = BonusInfo.getDefaultInstance();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static ListenTask parseDelimitedFrom(InputStream inputStream) throws IOException {
            return PARSER.parseDelimitedFrom(inputStream);
        }

        public static ListenTask parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseDelimitedFrom(inputStream, extensionRegistryLite);
        }

        public static ListenTask parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static ListenTask parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static ListenTask parseFrom(CodedInputStream codedInputStream) throws IOException {
            return PARSER.parseFrom(codedInputStream);
        }

        public static ListenTask parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseFrom(codedInputStream, extensionRegistryLite);
        }

        public static ListenTask parseFrom(InputStream inputStream) throws IOException {
            return PARSER.parseFrom(inputStream);
        }

        public static ListenTask parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseFrom(inputStream, extensionRegistryLite);
        }

        public static ListenTask parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr);
        }

        public static ListenTask parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr, extensionRegistryLite);
        }

        public ListenTask getDefaultInstanceForType() {
            return defaultInstance;
        }

        public long getActivityId() {
            return this.activityId_;
        }

        /**
         * Returns BonusInfo's default instance, not null, when the field is absent; check
         * hasBonusInfo to tell the two cases apart.
         */
        public BonusInfo getBonusInfo() {
            return this.bonusInfo_;
        }

        public int getCountDown() {
            return this.countDown_;
        }

        /**
         * Decodes a wire ByteString on demand and caches the String only if the bytes are valid
         * UTF-8.
         */
        public String getDescription() {
            Object obj = this.description_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.description_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getDescriptionBytes() {
            Object obj = this.description_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.description_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public int getListenType() {
            return this.listenType_;
        }

        public Parser<ListenTask> getParserForType() {
            return PARSER;
        }

        /**
         * Same lazy decode as getDescription, applied to performanceId_.
         */
        public String getPerformanceId() {
            Object obj = this.performanceId_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.performanceId_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getPerformanceIdBytes() {
            Object obj = this.performanceId_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.performanceId_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Sums the present fields' sizes and the unknown bytes, then caches the total. The nested
         * field costs a tag byte, a varint length and BonusInfo's own size: a BonusInfo with only
         * type 1 is 2 bytes, so field 7 adds 1 + 1 + 2 = 4.
         */
        public int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                i2 = CodedOutputStream.computeInt64Size(1, this.activityId_) + 0;
            }
            if ((this.bitField0_ & 2) == 2) {
                i2 += CodedOutputStream.computeInt64Size(2, this.taskId_);
            }
            if ((this.bitField0_ & 4) == 4) {
                i2 += CodedOutputStream.computeInt32Size(3, this.listenType_);
            }
            if ((this.bitField0_ & 8) == 8) {
                i2 += CodedOutputStream.computeInt32Size(4, this.countDown_);
            }
            if ((this.bitField0_ & 16) == 16) {
                i2 += CodedOutputStream.computeBytesSize(5, getDescriptionBytes());
            }
            if ((this.bitField0_ & 32) == 32) {
                i2 += CodedOutputStream.computeBytesSize(6, getPerformanceIdBytes());
            }
            if ((this.bitField0_ & 64) == 64) {
                // computeMessageSize calls the nested message's getSerializedSize, which also
                // fills that message's own size cache.
                i2 += CodedOutputStream.computeMessageSize(7, this.bonusInfo_);
            }
            // Unknown bytes count at their raw length.
            int size = i2 + this.unknownFields.size();
            this.memoizedSerializedSize = size;
            return size;
        }

        public long getTaskId() {
            return this.taskId_;
        }

        public boolean hasActivityId() {
            return (this.bitField0_ & 1) == 1;
        }

        public boolean hasBonusInfo() {
            return (this.bitField0_ & 64) == 64;
        }

        public boolean hasCountDown() {
            return (this.bitField0_ & 8) == 8;
        }

        public boolean hasDescription() {
            return (this.bitField0_ & 16) == 16;
        }

        public boolean hasListenType() {
            return (this.bitField0_ & 4) == 4;
        }

        public boolean hasPerformanceId() {
            return (this.bitField0_ & 32) == 32;
        }

        public boolean hasTaskId() {
            return (this.bitField0_ & 2) == 2;
        }

        /**
         * Always ends in true; BonusInfo's isInitialized is not consulted here either, and it too
         * is always true.
         */
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Writes fields 1 to 7 in order when present and then the unknown bytes; the nested
         * message is written with its length prefix followed by its own fields.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Computes sizes first, including the nested message's, so the length prefix written
            // for field 7 comes from the cached value.
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeInt64(1, this.activityId_);
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeInt64(2, this.taskId_);
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.writeInt32(3, this.listenType_);
            }
            if ((this.bitField0_ & 8) == 8) {
                codedOutputStream.writeInt32(4, this.countDown_);
            }
            if ((this.bitField0_ & 16) == 16) {
                codedOutputStream.writeBytes(5, getDescriptionBytes());
            }
            if ((this.bitField0_ & 32) == 32) {
                codedOutputStream.writeBytes(6, getPerformanceIdBytes());
            }
            if ((this.bitField0_ & 64) == 64) {
                codedOutputStream.writeMessage(7, this.bonusInfo_);
            }
            codedOutputStream.writeRawBytes(this.unknownFields);
        }

        /**
         * Reads tags until end of input. Scalar fields overwrite on repetition, while the nested
         * message at tag 58 is merged with any earlier occurrence.
         */
        private ListenTask(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            // Ensures omitted strings are empty and an omitted bonus is the default instance
            // rather than null.
            initFields();
            ByteString.Output newOutput = ByteString.newOutput();
            CodedOutputStream newInstance = CodedOutputStream.newInstance(newOutput);
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 8) {
                            this.bitField0_ |= 1;
                            this.activityId_ = codedInputStream.readInt64();
                        } else if (readTag == 16) {
                            this.bitField0_ |= 2;
                            this.taskId_ = codedInputStream.readInt64();
                        } else if (readTag == 24) {
                            this.bitField0_ |= 4;
                            this.listenType_ = codedInputStream.readInt32();
                        } else if (readTag == 32) {
                            this.bitField0_ |= 8;
                            this.countDown_ = codedInputStream.readInt32();
                        } else if (readTag == 42) {
                            this.bitField0_ |= 16;
                            this.description_ = codedInputStream.readBytes();
                        } else if (readTag == 50) {
                            this.bitField0_ |= 32;
                            this.performanceId_ = codedInputStream.readBytes();
                        } else if (readTag == 58) {
                            // A second occurrence of field 7 is merged into the first rather than
                            // replacing it: the earlier value becomes a builder, the new one is
                            // merged over it, and the result is rebuilt. Example: first occurrence
                            // has type 1 and the second has amount 5, so the result holds both.
                            BonusInfo.Builder builder = null;
                            if ((this.bitField0_ & 64) == 64) {
                                builder = this.bonusInfo_.toBuilder();
                            }
                            // readMessage reads the length prefix, confines parsing to that many
                            // bytes and hands them to BonusInfo's parser.
                            BonusInfo bonusInfo = codedInputStream.readMessage(BonusInfo.PARSER, extensionRegistryLite);
                            this.bonusInfo_ = bonusInfo;
                            if (builder != null) {
                                builder.mergeFrom(bonusInfo);
                                this.bonusInfo_ = builder.buildPartial();
                            }
                            // Set only after the value is stored, so the first occurrence sees bit
                            // 64 clear and skips the merge builder.
                            this.bitField0_ |= 64;
                        } else if (!parseUnknownField(codedInputStream, newInstance, extensionRegistryLite, readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly parsed task, including any bonus already read, so a
                        // Builder can still merge it.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    // Captures the unknown bytes read so far on any failure before rethrowing.
                    try {
                        newInstance.flush();
                    } catch (IOException ignored) {
                    } finally {
                        this.unknownFields = newOutput.toByteString();
                    }
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            // Flushes buffered unknown-field writes before they are captured at the end of a
            // normal parse.
            try {
                newInstance.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = newOutput.toByteString();
            }
            makeExtensionsImmutable();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * A builder pre-filled with the given task; its bonus is merged in through mergeBonusInfo.
         */
        public static Builder newBuilder(ListenTask listenTask) {
            return newBuilder().mergeFrom(listenTask);
        }

        /**
         * Mutable task builder. Scalar setters pair value and bit; the nested bonus can be
         * replaced with setBonusInfo or combined with mergeBonusInfo.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ListenTask, Builder> implements ListenTaskOrBuilder {
            private long activityId_;
            private int bitField0_;
            /**
             * Starts at BonusInfo's default instance, which mergeBonusInfo treats as empty.
             */
            private BonusInfo bonusInfo_ = BonusInfo.getDefaultInstance();
            private int countDown_;
            private Object description_ = "";
            private int listenType_;
            private Object performanceId_ = "";
            private long taskId_;

            private void maybeForceBuilderInitialization() {
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets all seven fields and clears bits 1 to 64 with the masks -2 through -65. The
             * bonus goes back to the default instance, so a later mergeBonusInfo replaces it
             * rather than merging.
             */
            public Builder clear() {
                super.clear();
                this.activityId_ = 0;
                this.bitField0_ &= -2;
                this.taskId_ = 0;
                this.bitField0_ &= -3;
                this.listenType_ = 0;
                this.bitField0_ &= -5;
                this.countDown_ = 0;
                this.bitField0_ &= -9;
                this.description_ = "";
                this.bitField0_ &= -17;
                this.performanceId_ = "";
                this.bitField0_ &= -33;
                this.bonusInfo_ = BonusInfo.getDefaultInstance();
                this.bitField0_ &= -65;
                return this;
            }

            /**
             * Independent copy made through a built snapshot; the nested BonusInfo is immutable,
             * so sharing it is harmless.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public ListenTask getDefaultInstanceForType() {
                return ListenTask.getDefaultInstance();
            }

            /**
             * Returns the buildPartial result; the initialization check always passes.
             */
            public ListenTask build() {
                ListenTask buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            /**
             * Copies every value but only the set bits, including the nested message by reference.
             * Example: builder bits 80 (description and bonus) give i2 = 0, then 0 | 16 = 16, then
             * 16 | 64 = 80.
             */
            public ListenTask buildPartial() {
                ListenTask listenTask = new ListenTask(this);
                int i = this.bitField0_;
                int i2 = (i & 1) != 1 ? 0 : 1;
                listenTask.activityId_ = this.activityId_;
                if ((i & 2) == 2) {
                    i2 |= 2;
                }
                listenTask.taskId_ = this.taskId_;
                if ((i & 4) == 4) {
                    i2 |= 4;
                }
                listenTask.listenType_ = this.listenType_;
                if ((i & 8) == 8) {
                    i2 |= 8;
                }
                listenTask.countDown_ = this.countDown_;
                if ((i & 16) == 16) {
                    i2 |= 16;
                }
                listenTask.description_ = this.description_;
                if ((i & 32) == 32) {
                    i2 |= 32;
                }
                listenTask.performanceId_ = this.performanceId_;
                if ((i & 64) == 64) {
                    i2 |= 64;
                }
                listenTask.bonusInfo_ = this.bonusInfo_;
                listenTask.bitField0_ = i2;
                return listenTask;
            }

            /**
             * Scalar fields present in the other task replace this builder's through their
             * setters, strings copy the raw stored object, and the bonus is merged rather than
             * replaced. The default instance is skipped.
             */
            public Builder mergeFrom(ListenTask listenTask) {
                if (listenTask == ListenTask.getDefaultInstance()) {
                    return this;
                }
                if (listenTask.hasActivityId()) {
                    setActivityId(listenTask.getActivityId());
                }
                if (listenTask.hasTaskId()) {
                    setTaskId(listenTask.getTaskId());
                }
                if (listenTask.hasListenType()) {
                    setListenType(listenTask.getListenType());
                }
                if (listenTask.hasCountDown()) {
                    setCountDown(listenTask.getCountDown());
                }
                if (listenTask.hasDescription()) {
                    this.bitField0_ |= 16;
                    this.description_ = listenTask.description_;
                }
                if (listenTask.hasPerformanceId()) {
                    this.bitField0_ |= 32;
                    this.performanceId_ = listenTask.performanceId_;
                }
                if (listenTask.hasBonusInfo()) {
                    // Merging means a bonus here with content set, combined with one that only has
                    // type, keeps the content and gains the type.
                    mergeBonusInfo(listenTask.getBonusInfo());
                }
                // Appends the other task's unknown bytes after this builder's.
                setUnknownFields(getUnknownFields().concat(listenTask.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses one task and merges it; on failure the fields read before the error are
             * merged before the exception propagates.
             */
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                ListenTask listenTask = null;
                try {
                    ListenTask listenTask2 = ListenTask.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    if (listenTask2 != null) {
                        mergeFrom(listenTask2);
                    }
                    return this;
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the partial message attached by the parsing constructor.
                    listenTask = (ListenTask) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // keep whatever was read before the parse failed
                    if (listenTask != null) {
                        mergeFrom(listenTask);
                    }
                }
            }

            public boolean hasActivityId() {
                return (this.bitField0_ & 1) == 1;
            }

            public long getActivityId() {
                return this.activityId_;
            }

            /**
             * Accepts any long and marks field 1 present, so even 0 is written.
             */
            public Builder setActivityId(long value) {
                this.bitField0_ |= 1;
                this.activityId_ = value;
                return this;
            }

            /**
             * Clears bit 1 and resets to 0.
             */
            public Builder clearActivityId() {
                this.bitField0_ &= -2;
                this.activityId_ = 0;
                return this;
            }

            public boolean hasTaskId() {
                return (this.bitField0_ & 2) == 2;
            }

            public long getTaskId() {
                return this.taskId_;
            }

            /**
             * Marks field 2 present with bit 2.
             */
            public Builder setTaskId(long value) {
                this.bitField0_ |= 2;
                this.taskId_ = value;
                return this;
            }

            /**
             * Clears bit 2 with & -3 and resets to 0.
             */
            public Builder clearTaskId() {
                this.bitField0_ &= -3;
                this.taskId_ = 0;
                return this;
            }

            public boolean hasListenType() {
                return (this.bitField0_ & 4) == 4;
            }

            public int getListenType() {
                return this.listenType_;
            }

            /**
             * Any int is accepted; negatives serialize as 10-byte varints.
             */
            public Builder setListenType(int value) {
                this.bitField0_ |= 4;
                this.listenType_ = value;
                return this;
            }

            /**
             * Clears bit 4 with & -5 and resets to 0.
             */
            public Builder clearListenType() {
                this.bitField0_ &= -5;
                this.listenType_ = 0;
                return this;
            }

            public boolean hasCountDown() {
                return (this.bitField0_ & 8) == 8;
            }

            public int getCountDown() {
                return this.countDown_;
            }

            /**
             * Marks field 4 present with bit 8, even for 0.
             */
            public Builder setCountDown(int value) {
                this.bitField0_ |= 8;
                this.countDown_ = value;
                return this;
            }

            /**
             * Clears bit 8 with & -9 and resets to 0.
             */
            public Builder clearCountDown() {
                this.bitField0_ &= -9;
                this.countDown_ = 0;
                return this;
            }

            public boolean hasDescription() {
                return (this.bitField0_ & 16) == 16;
            }

            public String getDescription() {
                Object obj = this.description_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString byteString = (ByteString) obj;
                String stringUtf8 = byteString.toStringUtf8();
                if (byteString.isValidUtf8()) {
                    this.description_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getDescriptionBytes() {
                Object obj = this.description_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.description_ = copyFromUtf8;
                return copyFromUtf8;
            }

            /**
             * Null raises a NullPointerException through throw null before the bit or value
             * changes.
             */
            public Builder setDescription(String str) {
                if (str != null) {
                    this.bitField0_ |= 16;
                    this.description_ = str;
                    return this;
                }
                throw null;
            }

            /**
             * Stores the bytes without UTF-8 validation.
             */
            public Builder setDescriptionBytes(ByteString byteString) {
                if (byteString != null) {
                    this.bitField0_ |= 16;
                    this.description_ = byteString;
                    return this;
                }
                throw null;
            }

            /**
             * Clears bit 16 with & -17 and restores the empty default.
             */
            public Builder clearDescription() {
                this.bitField0_ &= -17;
                this.description_ = ListenTask.getDefaultInstance().getDescription();
                return this;
            }

            public boolean hasPerformanceId() {
                return (this.bitField0_ & 32) == 32;
            }

            public String getPerformanceId() {
                Object obj = this.performanceId_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString byteString = (ByteString) obj;
                String stringUtf8 = byteString.toStringUtf8();
                if (byteString.isValidUtf8()) {
                    this.performanceId_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getPerformanceIdBytes() {
                Object obj = this.performanceId_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.performanceId_ = copyFromUtf8;
                return copyFromUtf8;
            }

            /**
             * Rejects null with a NullPointerException; sets bit 32 with the value.
             */
            public Builder setPerformanceId(String str) {
                if (str != null) {
                    this.bitField0_ |= 32;
                    this.performanceId_ = str;
                    return this;
                }
                throw null;
            }

            public Builder setPerformanceIdBytes(ByteString byteString) {
                if (byteString != null) {
                    this.bitField0_ |= 32;
                    this.performanceId_ = byteString;
                    return this;
                }
                throw null;
            }

            /**
             * Clears bit 32 with & -33 and restores the empty default.
             */
            public Builder clearPerformanceId() {
                this.bitField0_ &= -33;
                this.performanceId_ = ListenTask.getDefaultInstance().getPerformanceId();
                return this;
            }

            public boolean hasBonusInfo() {
                return (this.bitField0_ & 64) == 64;
            }

            public BonusInfo getBonusInfo() {
                return this.bonusInfo_;
            }

            /**
             * Replaces any existing bonus entirely, with no merge; null raises a
             * NullPointerException.
             */
            public Builder setBonusInfo(BonusInfo bonusInfo) {
                if (bonusInfo != null) {
                    this.bonusInfo_ = bonusInfo;
                    this.bitField0_ |= 64;
                    return this;
                }
                throw null;
            }

            /**
             * Calls build on the given builder, so the bonus is snapshotted now and later changes
             * to that builder are not seen.
             */
            public Builder setBonusInfo(BonusInfo.Builder builder) {
                this.bonusInfo_ = builder.build();
                this.bitField0_ |= 64;
                return this;
            }

            /**
             * Replaces the bonus when none is set or the current one is the default instance;
             * otherwise merges field by field. Example: current has type 2 and amount 10, the
             * incoming one has amount 7, and the result has type 2 and amount 7.
             */
            public Builder mergeBonusInfo(BonusInfo bonusInfo) {
                if ((this.bitField0_ & 64) != 64 || this.bonusInfo_ == BonusInfo.getDefaultInstance()) {
                    this.bonusInfo_ = bonusInfo;
                } else {
                    this.bonusInfo_ = BonusInfo.newBuilder(this.bonusInfo_).mergeFrom(bonusInfo).buildPartial();
                }
                this.bitField0_ |= 64;
                return this;
            }

            /**
             * Restores the default instance and clears bit 64 with & -65, so field 7 is no longer
             * written.
             */
            public Builder clearBonusInfo() {
                this.bonusInfo_ = BonusInfo.getDefaultInstance();
                this.bitField0_ &= -65;
                return this;
            }
        }

        static {
            // Runs after defaultInstance and PARSER exist; the defaults it sets include
            // BonusInfo's default instance.
            defaultInstance.initFields();
        }
    }

    /**
     * Immutable message with type (int32, field 1, bit 1), amount (int32, field 2, bit 2) and
     * content (string, field 3, bit 4). ListenTask embeds it at field 7.
     */
    public static final class BonusInfo extends GeneratedMessageLite implements BonusInfoOrBuilder {
        private static final BonusInfo defaultInstance = new BonusInfo(true);
        private static final long serialVersionUID = 0;
        /**
         * Tags on the wire are 8 and 16 for the two varints and 26 for content.
         */
        public static final int TYPE_FIELD_NUMBER = 1;
        public static final int AMOUNT_FIELD_NUMBER = 2;
        public static final int CONTENT_FIELD_NUMBER = 3;

        /**
         * All static parse methods of BonusInfo delegate here. ListenTask also hands this parser
         * to readMessage for field 7.
         */
        public static Parser<BonusInfo> PARSER = new AbstractParser<BonusInfo>() {

            @Override
            public BonusInfo parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new BonusInfo(input, extensionRegistry);
            }
        };

        /**
         * Unrecognised fields kept as raw bytes and written back after content.
         */
        private ByteString unknownFields;
        private byte memoizedIsInitialized = -1;
        /**
         * Size cache, -1 until computed; ListenTask's size computation fills it through
         * computeMessageSize.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Presence bits: 1 type, 2 amount, 4 content.
         */
        private int bitField0_;
        private int type_;
        private int amount_;
        private Object content_;

        private BonusInfo(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private BonusInfo(boolean z) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static BonusInfo getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Zero and empty-string defaults, applied before parsing and by the static block.
         */
        private void initFields() {
            this.type_ = 0;
            this.amount_ = 0;
            this.content_ = "";
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static BonusInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
            return PARSER.parseDelimitedFrom(inputStream);
        }

        public static BonusInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseDelimitedFrom(inputStream, extensionRegistryLite);
        }

        public static BonusInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static BonusInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static BonusInfo parseFrom(CodedInputStream codedInputStream) throws IOException {
            return PARSER.parseFrom(codedInputStream);
        }

        public static BonusInfo parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseFrom(codedInputStream, extensionRegistryLite);
        }

        public static BonusInfo parseFrom(InputStream inputStream) throws IOException {
            return PARSER.parseFrom(inputStream);
        }

        public static BonusInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseFrom(inputStream, extensionRegistryLite);
        }

        public static BonusInfo parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr);
        }

        public static BonusInfo parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr, extensionRegistryLite);
        }

        public BonusInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Returns 0 when absent; hasAmount tells an unset amount from an explicit 0.
         */
        public int getAmount() {
            return this.amount_;
        }

        /**
         * Decodes a wire ByteString on demand and caches the String only if the bytes are valid
         * UTF-8.
         */
        public String getContent() {
            Object obj = this.content_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.content_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getContentBytes() {
            Object obj = this.content_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.content_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public Parser<BonusInfo> getParserForType() {
            return PARSER;
        }

        /**
         * Adds present field sizes and the unknown bytes, then caches the total. Example: type 1
         * and amount 300 give 1 + 1 = 2 and 1 + 2 = 3, so 5; ListenTask would then add a tag byte
         * and a one-byte length, 7 in all, for field 7.
         */
        public int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                i2 = CodedOutputStream.computeInt32Size(1, this.type_) + 0;
            }
            if ((this.bitField0_ & 2) == 2) {
                i2 += CodedOutputStream.computeInt32Size(2, this.amount_);
            }
            if ((this.bitField0_ & 4) == 4) {
                i2 += CodedOutputStream.computeBytesSize(3, getContentBytes());
            }
            int size = i2 + this.unknownFields.size();
            this.memoizedSerializedSize = size;
            return size;
        }

        public int getType() {
            return this.type_;
        }

        public boolean hasAmount() {
            return (this.bitField0_ & 2) == 2;
        }

        public boolean hasContent() {
            return (this.bitField0_ & 4) == 4;
        }

        public boolean hasType() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Always ends in true because no field is required.
         */
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Writes type, amount and content in order when present, then the unknown bytes; the
         * checks mirror getSerializedSize.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Primes the size cache so a length prefix computed earlier agrees with what is
            // written.
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeInt32(1, this.type_);
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeInt32(2, this.amount_);
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.writeBytes(3, getContentBytes());
            }
            codedOutputStream.writeRawBytes(this.unknownFields);
        }

        /**
         * Reads tags until end of input: 8 and 16 for the varints, 26 for content. A repeated
         * field overwrites its earlier value.
         */
        private BonusInfo(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            // Without this, an input that omits content would leave content_ null.
            initFields();
            ByteString.Output newOutput = ByteString.newOutput();
            CodedOutputStream newInstance = CodedOutputStream.newInstance(newOutput);
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 8) {
                            this.bitField0_ |= 1;
                            this.type_ = codedInputStream.readInt32();
                        } else if (readTag == 16) {
                            this.bitField0_ |= 2;
                            this.amount_ = codedInputStream.readInt32();
                        } else if (readTag == 26) {
                            this.bitField0_ |= 4;
                            this.content_ = codedInputStream.readBytes();
                        } else if (!parseUnknownField(codedInputStream, newInstance, extensionRegistryLite, readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly parsed bonus so a Builder, or ListenTask's parse,
                        // can keep what was read.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    // Captures the unknown bytes gathered so far before rethrowing.
                    try {
                        newInstance.flush();
                    } catch (IOException ignored) {
                    } finally {
                        this.unknownFields = newOutput.toByteString();
                    }
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            // Flushes buffered unknown-field writes before capturing them.
            try {
                newInstance.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = newOutput.toByteString();
            }
            makeExtensionsImmutable();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * A builder seeded with the given bonus; mergeBonusInfo in ListenTask uses this to combine
         * two bonuses.
         */
        public static Builder newBuilder(BonusInfo bonusInfo) {
            return newBuilder().mergeFrom(bonusInfo);
        }

        /**
         * Mutable bonus builder; setters pair value and bit, and buildPartial snapshots both into
         * a new message.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<BonusInfo, Builder> implements BonusInfoOrBuilder {
            private int amount_;
            private int bitField0_;
            private Object content_ = "";
            private int type_;

            private void maybeForceBuilderInitialization() {
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets all three fields and clears bits 1, 2 and 4 with -2, -3 and -5; from 7 the
             * bitfield goes 6, 4, 0.
             */
            public Builder clear() {
                super.clear();
                this.type_ = 0;
                this.bitField0_ &= -2;
                this.amount_ = 0;
                this.bitField0_ &= -3;
                this.content_ = "";
                this.bitField0_ &= -5;
                return this;
            }

            /**
             * Independent copy made through a built snapshot.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public BonusInfo getDefaultInstanceForType() {
                return BonusInfo.getDefaultInstance();
            }

            /**
             * Returns the buildPartial result; the initialization check always passes.
             */
            public BonusInfo build() {
                BonusInfo buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            /**
             * Copies every value but only the set bits. Example: builder bits 6 give i2 = 0, then
             * 0 | 2 = 2, then 2 | 4 = 6, so type is copied but reported absent.
             */
            public BonusInfo buildPartial() {
                BonusInfo bonusInfo = new BonusInfo(this);
                int i = this.bitField0_;
                int i2 = (i & 1) != 1 ? 0 : 1;
                bonusInfo.type_ = this.type_;
                if ((i & 2) == 2) {
                    i2 |= 2;
                }
                bonusInfo.amount_ = this.amount_;
                if ((i & 4) == 4) {
                    i2 |= 4;
                }
                bonusInfo.content_ = this.content_;
                bonusInfo.bitField0_ = i2;
                return bonusInfo;
            }

            /**
             * Fields present in the other bonus overwrite this builder's; numbers go through
             * setters and content copies the raw stored object. The default instance is skipped,
             * which is also what lets ListenTask's merge ignore an empty bonus.
             */
            public Builder mergeFrom(BonusInfo bonusInfo) {
                if (bonusInfo == BonusInfo.getDefaultInstance()) {
                    return this;
                }
                if (bonusInfo.hasType()) {
                    setType(bonusInfo.getType());
                }
                if (bonusInfo.hasAmount()) {
                    setAmount(bonusInfo.getAmount());
                }
                if (bonusInfo.hasContent()) {
                    this.bitField0_ |= 4;
                    this.content_ = bonusInfo.content_;
                }
                // Appends the other bonus's unknown bytes after this builder's.
                setUnknownFields(getUnknownFields().concat(bonusInfo.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses one bonus and merges it; on failure the fields read before the error are
             * merged before the exception propagates.
             */
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                BonusInfo bonusInfo = null;
                try {
                    BonusInfo bonusInfo2 = BonusInfo.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    if (bonusInfo2 != null) {
                        mergeFrom(bonusInfo2);
                    }
                    return this;
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the partial message attached by the parsing constructor.
                    bonusInfo = (BonusInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // keep whatever was read before the parse failed
                    if (bonusInfo != null) {
                        mergeFrom(bonusInfo);
                    }
                }
            }

            public boolean hasType() {
                return (this.bitField0_ & 1) == 1;
            }

            public int getType() {
                return this.type_;
            }

            /**
             * Accepts any int and marks field 1 present, so even 0 is written.
             */
            public Builder setType(int value) {
                this.bitField0_ |= 1;
                this.type_ = value;
                return this;
            }

            /**
             * Clears bit 1 and resets to 0.
             */
            public Builder clearType() {
                this.bitField0_ &= -2;
                this.type_ = 0;
                return this;
            }

            public boolean hasAmount() {
                return (this.bitField0_ & 2) == 2;
            }

            public int getAmount() {
                return this.amount_;
            }

            /**
             * Marks field 2 present with bit 2, even for 0.
             */
            public Builder setAmount(int value) {
                this.bitField0_ |= 2;
                this.amount_ = value;
                return this;
            }

            /**
             * Clears bit 2 with & -3 and resets to 0.
             */
            public Builder clearAmount() {
                this.bitField0_ &= -3;
                this.amount_ = 0;
                return this;
            }

            public boolean hasContent() {
                return (this.bitField0_ & 4) == 4;
            }

            public String getContent() {
                Object obj = this.content_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString byteString = (ByteString) obj;
                String stringUtf8 = byteString.toStringUtf8();
                if (byteString.isValidUtf8()) {
                    this.content_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getContentBytes() {
                Object obj = this.content_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.content_ = copyFromUtf8;
                return copyFromUtf8;
            }

            /**
             * Null raises a NullPointerException through throw null; otherwise bit 4 is set with
             * the value.
             */
            public Builder setContent(String str) {
                if (str != null) {
                    this.bitField0_ |= 4;
                    this.content_ = str;
                    return this;
                }
                throw null;
            }

            /**
             * Stores the bytes without UTF-8 validation.
             */
            public Builder setContentBytes(ByteString byteString) {
                if (byteString != null) {
                    this.bitField0_ |= 4;
                    this.content_ = byteString;
                    return this;
                }
                throw null;
            }

            /**
             * Clears bit 4 with & -5 and restores the empty default.
             */
            public Builder clearContent() {
                this.bitField0_ &= -5;
                this.content_ = BonusInfo.getDefaultInstance().getContent();
                return this;
            }
        }

        static {
            // Runs after defaultInstance and PARSER exist and fills the default bonus with zeros
            // and an empty content string.
            defaultInstance.initFields();
        }
    }

    /**
     * Read view of the three inviter fields shared by the message and its Builder.
     */
    public interface InviterInfoOrBuilder extends MessageLiteOrBuilder {

        boolean hasPortrait();

        String getPortrait();

        ByteString getPortraitBytes();

        boolean hasName();

        String getName();

        ByteString getNameBytes();

        boolean hasUserId();

        long getUserId();
    }

    /**
     * Immutable message with portrait (string, field 1, bit 1), name (string, field 2, bit 2) and
     * userId (int64, field 3, bit 4).
     */
    public static final class InviterInfo extends GeneratedMessageLite implements InviterInfoOrBuilder {
        private static final InviterInfo defaultInstance = new InviterInfo(true);
        private static final long serialVersionUID = 0;
        /**
         * Tags on the wire are 10 and 18 for the two strings and 24 for the varint id.
         */
        public static final int PORTRAIT_FIELD_NUMBER = 1;
        public static final int NAME_FIELD_NUMBER = 2;
        public static final int USERID_FIELD_NUMBER = 3;

        /**
         * All static parse methods of InviterInfo delegate here and get a new message from the
         * stream constructor.
         */
        public static Parser<InviterInfo> PARSER = new AbstractParser<InviterInfo>() {

            @Override
            public InviterInfo parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new InviterInfo(input, extensionRegistry);
            }
        };

        /**
         * Unrecognised fields kept raw and written after userId.
         */
        private ByteString unknownFields;
        private byte memoizedIsInitialized = -1;
        /**
         * Size cache, -1 until first computed.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Presence bits: 1 portrait, 2 name, 4 userId.
         */
        private int bitField0_;
        private Object portrait_;
        private Object name_;
        private long userId_;

        private InviterInfo(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private InviterInfo(boolean z) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static InviterInfo getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Empty-string and zero defaults, applied before parsing.
         */
        private void initFields() {
            this.portrait_ = "";
            this.name_ = "";
            this.userId_ = 0;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static InviterInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
            return PARSER.parseDelimitedFrom(inputStream);
        }

        public static InviterInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseDelimitedFrom(inputStream, extensionRegistryLite);
        }

        public static InviterInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static InviterInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static InviterInfo parseFrom(CodedInputStream codedInputStream) throws IOException {
            return PARSER.parseFrom(codedInputStream);
        }

        public static InviterInfo parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseFrom(codedInputStream, extensionRegistryLite);
        }

        public static InviterInfo parseFrom(InputStream inputStream) throws IOException {
            return PARSER.parseFrom(inputStream);
        }

        public static InviterInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseFrom(inputStream, extensionRegistryLite);
        }

        public static InviterInfo parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr);
        }

        public static InviterInfo parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr, extensionRegistryLite);
        }

        public InviterInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Decodes a wire ByteString on demand and keeps the String only for valid UTF-8.
         */
        public String getName() {
            Object obj = this.name_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.name_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getNameBytes() {
            Object obj = this.name_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.name_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public Parser<InviterInfo> getParserForType() {
            return PARSER;
        }

        /**
         * Same lazy decode as getName, applied to portrait_.
         */
        public String getPortrait() {
            Object obj = this.portrait_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.portrait_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getPortraitBytes() {
            Object obj = this.portrait_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.portrait_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Sums the present fields and the unknown bytes and caches the total. Example: a
         * three-character ASCII name gives 1 + 1 + 3 = 5, and userId 1 adds 1 + 1 = 2, so 7.
         */
        public int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                i2 = CodedOutputStream.computeBytesSize(1, getPortraitBytes()) + 0;
            }
            if ((this.bitField0_ & 2) == 2) {
                i2 += CodedOutputStream.computeBytesSize(2, getNameBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                i2 += CodedOutputStream.computeInt64Size(3, this.userId_);
            }
            int size = i2 + this.unknownFields.size();
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Returns 0 when absent; hasUserId distinguishes that from an explicit 0.
         */
        public long getUserId() {
            return this.userId_;
        }

        public boolean hasName() {
            return (this.bitField0_ & 2) == 2;
        }

        public boolean hasPortrait() {
            return (this.bitField0_ & 1) == 1;
        }

        public boolean hasUserId() {
            return (this.bitField0_ & 4) == 4;
        }

        /**
         * Always ends in true because no field is required.
         */
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Writes portrait, name and userId in order when present, then the unknown bytes.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Primes the size cache so it agrees with any length prefix already written.
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeBytes(1, getPortraitBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeBytes(2, getNameBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.writeInt64(3, this.userId_);
            }
            codedOutputStream.writeRawBytes(this.unknownFields);
        }

        /**
         * Reads tags until end of input: 10 and 18 for the strings, 24 for the id. A repeated
         * field overwrites its earlier value.
         */
        private InviterInfo(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            // Keeps omitted strings from staying null.
            initFields();
            ByteString.Output newOutput = ByteString.newOutput();
            CodedOutputStream newInstance = CodedOutputStream.newInstance(newOutput);
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 10) {
                            this.bitField0_ |= 1;
                            this.portrait_ = codedInputStream.readBytes();
                        } else if (readTag == 18) {
                            this.bitField0_ |= 2;
                            this.name_ = codedInputStream.readBytes();
                        } else if (readTag == 24) {
                            this.bitField0_ |= 4;
                            this.userId_ = codedInputStream.readInt64();
                        } else if (!parseUnknownField(codedInputStream, newInstance, extensionRegistryLite, readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly parsed inviter for recovery by a Builder.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    // Captures the unknown bytes read so far before rethrowing.
                    try {
                        newInstance.flush();
                    } catch (IOException ignored) {
                    } finally {
                        this.unknownFields = newOutput.toByteString();
                    }
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            // Flushes buffered unknown-field writes before capturing them.
            try {
                newInstance.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = newOutput.toByteString();
            }
            makeExtensionsImmutable();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * A builder seeded with the given inviter's present fields and unknown bytes.
         */
        public static Builder newBuilder(InviterInfo inviterInfo) {
            return newBuilder().mergeFrom(inviterInfo);
        }

        /**
         * Mutable inviter builder; setters pair value and bit, and buildPartial snapshots both.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<InviterInfo, Builder> implements InviterInfoOrBuilder {
            private int bitField0_;
            private Object name_ = "";
            private Object portrait_ = "";
            private long userId_;

            private void maybeForceBuilderInitialization() {
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets the three fields and clears bits 1, 2 and 4 with -2, -3 and -5.
             */
            public Builder clear() {
                super.clear();
                this.portrait_ = "";
                this.bitField0_ &= -2;
                this.name_ = "";
                this.bitField0_ &= -3;
                this.userId_ = 0;
                this.bitField0_ &= -5;
                return this;
            }

            /**
             * Independent copy made through a built snapshot.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public InviterInfo getDefaultInstanceForType() {
                return InviterInfo.getDefaultInstance();
            }

            /**
             * Returns the buildPartial result; the initialization check always passes.
             */
            public InviterInfo build() {
                InviterInfo buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            /**
             * Copies every value but only the set bits. Example: builder bits 4 give i2 = 0 and
             * then 0 | 4 = 4, so only userId is reported present.
             */
            public InviterInfo buildPartial() {
                InviterInfo inviterInfo = new InviterInfo(this);
                int i = this.bitField0_;
                int i2 = (i & 1) != 1 ? 0 : 1;
                inviterInfo.portrait_ = this.portrait_;
                if ((i & 2) == 2) {
                    i2 |= 2;
                }
                inviterInfo.name_ = this.name_;
                if ((i & 4) == 4) {
                    i2 |= 4;
                }
                inviterInfo.userId_ = this.userId_;
                inviterInfo.bitField0_ = i2;
                return inviterInfo;
            }

            /**
             * Fields present in the other inviter overwrite this builder's: strings as the raw
             * stored object, the id through setUserId. The default instance is skipped.
             */
            public Builder mergeFrom(InviterInfo inviterInfo) {
                if (inviterInfo == InviterInfo.getDefaultInstance()) {
                    return this;
                }
                if (inviterInfo.hasPortrait()) {
                    this.bitField0_ |= 1;
                    this.portrait_ = inviterInfo.portrait_;
                }
                if (inviterInfo.hasName()) {
                    this.bitField0_ |= 2;
                    this.name_ = inviterInfo.name_;
                }
                if (inviterInfo.hasUserId()) {
                    setUserId(inviterInfo.getUserId());
                }
                // Appends the other inviter's unknown bytes after this builder's.
                setUnknownFields(getUnknownFields().concat(inviterInfo.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses one inviter and merges it; on failure the fields read before the error are
             * merged before the exception propagates.
             */
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                InviterInfo inviterInfo = null;
                try {
                    InviterInfo inviterInfo2 = InviterInfo.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    if (inviterInfo2 != null) {
                        mergeFrom(inviterInfo2);
                    }
                    return this;
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the partial message attached by the parsing constructor.
                    inviterInfo = (InviterInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // keep whatever was read before the parse failed
                    if (inviterInfo != null) {
                        mergeFrom(inviterInfo);
                    }
                }
            }

            public boolean hasPortrait() {
                return (this.bitField0_ & 1) == 1;
            }

            public String getPortrait() {
                Object obj = this.portrait_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString byteString = (ByteString) obj;
                String stringUtf8 = byteString.toStringUtf8();
                if (byteString.isValidUtf8()) {
                    this.portrait_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getPortraitBytes() {
                Object obj = this.portrait_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.portrait_ = copyFromUtf8;
                return copyFromUtf8;
            }

            /**
             * Null raises a NullPointerException through throw null before anything changes.
             */
            public Builder setPortrait(String str) {
                if (str != null) {
                    this.bitField0_ |= 1;
                    this.portrait_ = str;
                    return this;
                }
                throw null;
            }

            /**
             * Stores the bytes without UTF-8 validation.
             */
            public Builder setPortraitBytes(ByteString byteString) {
                if (byteString != null) {
                    this.bitField0_ |= 1;
                    this.portrait_ = byteString;
                    return this;
                }
                throw null;
            }

            /**
             * Clears bit 1 with & -2 and restores the empty default.
             */
            public Builder clearPortrait() {
                this.bitField0_ &= -2;
                this.portrait_ = InviterInfo.getDefaultInstance().getPortrait();
                return this;
            }

            public boolean hasName() {
                return (this.bitField0_ & 2) == 2;
            }

            public String getName() {
                Object obj = this.name_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString byteString = (ByteString) obj;
                String stringUtf8 = byteString.toStringUtf8();
                if (byteString.isValidUtf8()) {
                    this.name_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getNameBytes() {
                Object obj = this.name_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.name_ = copyFromUtf8;
                return copyFromUtf8;
            }

            /**
             * Rejects null with a NullPointerException; sets bit 2 with the value.
             */
            public Builder setName(String str) {
                if (str != null) {
                    this.bitField0_ |= 2;
                    this.name_ = str;
                    return this;
                }
                throw null;
            }

            public Builder setNameBytes(ByteString byteString) {
                if (byteString != null) {
                    this.bitField0_ |= 2;
                    this.name_ = byteString;
                    return this;
                }
                throw null;
            }

            /**
             * Clears bit 2 with & -3 and restores the empty default.
             */
            public Builder clearName() {
                this.bitField0_ &= -3;
                this.name_ = InviterInfo.getDefaultInstance().getName();
                return this;
            }

            public boolean hasUserId() {
                return (this.bitField0_ & 4) == 4;
            }

            public long getUserId() {
                return this.userId_;
            }

            /**
             * Accepts any long and marks field 3 present, so even 0 is written.
             */
            public Builder setUserId(long value) {
                this.bitField0_ |= 4;
                this.userId_ = value;
                return this;
            }

            /**
             * Clears bit 4 with & -5 and resets to 0.
             */
            public Builder clearUserId() {
                this.bitField0_ &= -5;
                this.userId_ = 0;
                return this;
            }
        }

        static {
            // Runs after defaultInstance and PARSER exist and gives the default inviter its empty
            // strings and zero id.
            defaultInstance.initFields();
        }
    }

    /**
     * Read view of BonusInfo shared with its Builder. It is declared after the classes that
     * implement it, which Java allows for nested types.
     */
    public interface BonusInfoOrBuilder extends MessageLiteOrBuilder {

        boolean hasType();

        int getType();

        boolean hasAmount();

        int getAmount();

        boolean hasContent();

        String getContent();

        ByteString getContentBytes();
    }
}
