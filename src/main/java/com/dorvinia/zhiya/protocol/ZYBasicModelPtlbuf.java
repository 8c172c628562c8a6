/*
 * Defines protocol buffer lite messages: a two-counter wallet, a photo that groups up to three
 * image variants, an image with file name, bytes and size, a length-plus-bytes buffer, a prompt
 * with a type and two texts, a head of client, device and session attributes, and a sync push that
 * carries a key, a selector and a list of syncWrap command entries. Each message is immutable and
 * tracks which optional fields were present in a private bit mask, one bit per field in
 * field-number order. Bytes reach a message through its static PARSER, which runs a private
 * constructor that reads tags until end of input. Going out, writeTo emits set fields in
 * field-number order and then any unknown bytes kept from parsing. Each message has a mutable
 * Builder with the same bit layout; buildPartial copies its values into a new message, and
 * mergeFrom overlays the fields another message has set.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the message types as static nested classes; the private constructor below keeps the holder
 * itself from being instantiated.
 */
public final class ZYBasicModelPtlbuf {
    private ZYBasicModelPtlbuf() {
    }

    /**
     * Has nothing to register because none of the messages here declare extensions, so callers may
     * pass any registry, including an empty one, to the parse methods.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view shared by wallet and wallet.Builder, so code that only reads the two counters
     * can accept either the immutable message or a builder still being filled.
     */
    public interface walletOrBuilder extends MessageLiteOrBuilder {

        // 金币数
        boolean hasCoin();

        // 金币数
        int getCoin();

        // 金豆
        boolean hasGoldBeans();

        // 金豆
        int getGoldBeans();
    }

    /**
     * Immutable message with two optional int32 fields: field 1 is held under bit 0x1 of
     * bitField0_ and field 2 under bit 0x2. An unset field reads as 0, so callers must use the has
     * methods to tell a sent 0 from an absent field.
     */
    public static final class wallet extends
            GeneratedMessageLite
            implements walletOrBuilder {
        // Use wallet.newBuilder() to construct.
        private wallet(GeneratedMessageLite.Builder builder) {
            // Only buildPartial calls this; it copies the unknown bytes the builder collected, and
            // buildPartial then fills the field values and presence bits itself.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private wallet(boolean noInit) {
            // Used once, by the static block, to make the shared default instance; field values
            // are filled there by initFields right after, and the presence mask stays 0.
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Shared empty message: no presence bits set, both counters 0, no unknown bytes.
         * Builder.mergeFrom compares against it by identity to skip merging.
         */
        private static final wallet defaultInstance;

        public static wallet getDefaultInstance() {
            return defaultInstance;
        }

        public wallet getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Raw bytes of every field whose tag this class does not handle, kept during parsing and
         * written back unchanged at the end of writeTo, so re-serializing keeps data added by a
         * newer sender.
         */
        private final ByteString unknownFields;

        /**
         * Parses one wallet from the stream. Each loop pass reads a tag, which packs the field
         * number and wire type as (number << 3) | type, and dispatches on it; a field that appears
         * twice keeps the later value. Parsing stops at tag 0 or an end-group tag.
         */
        private wallet(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Runs before any field is read, so a field absent from the input reads as its default
            // instead of Java's zero value for objects.
            initFields();
            // Collects unknown fields into memory; unknownFields becomes the bytes of this buffer
            // in the finally block below.
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 once the input is exhausted, which ends the loop through
                    // case 0.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // parseUnknownField copies the unread field to the side buffer and
                            // returns false only for an end-group tag, which ends this message
                            // when it is nested inside a group.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is (1 << 3) | 0: field 1 as a varint. The bit is set even when the
                        // value is 0, so hasCoin is true after an explicit 0.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            coin_ = input.readInt32();
                            break;
                        }
                        // Tag 16 is (2 << 3) | 0: field 2 as a varint, read as int32 so values
                        // outside the 32-bit range are truncated by the library to the low 32
                        // bits.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            goldBeans_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches this partly filled message to the exception;
                // Builder.mergeFrom(CodedInputStream, ...) reads it back so fields decoded before
                // the failure are not lost.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other I/O failure is rethrown as a protocol exception, again carrying the
                // partial message, so callers of the parser face a single exception type.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    // The side buffer lives in memory, so a failing flush is ignored; the inner
                    // finally still captures whatever was written.
                    unknownFieldsCodedOutput.flush();
                } catch (java.io.IOException e) {
                } finally {
                    // Runs in a finally even when an exception is on its way out, so the
                    // unfinished message handed to the caller never has a null unknownFields.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                // Freezes extension storage; with no extensions declared here it has nothing to
                // change but keeps the base class state consistent.
                makeExtensionsImmutable();
            }
        }

        /**
         * Entry point used by every static parseFrom and parseDelimitedFrom below.
         * parsePartialFrom just runs the stream constructor; the library's parseFrom variants then
         * check isInitialized, which is always true for this message.
         */
        public static Parser<wallet> PARSER =
                new AbstractParser<wallet>() {
                    public wallet parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new wallet(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<wallet> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask: bit 0x1 marks coin and 0x2 marks goldBeans as read from input or set
         * through the builder.
         */
        private int bitField0_;
        public static final int COIN_FIELD_NUMBER = 1;
        private int coin_;

        // 金币数
        public boolean hasCoin() {
            // True only when field 1 was present; getCoin alone cannot tell an explicit 0 from an
            // absent field.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        // 金币数
        public int getCoin() {
            // Returns 0 when the field is absent, because initFields set that default.
            return coin_;
        }

        public static final int GOLDBEANS_FIELD_NUMBER = 2;
        private int goldBeans_;

        // 金豆
        public boolean hasGoldBeans() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        // 金豆
        public int getGoldBeans() {
            return goldBeans_;
        }

        /**
         * Resets both counters to the field defaults. Called by the parsing constructor and by the
         * static block that finishes the default instance.
         */
        private void initFields() {
            coin_ = 0;
            goldBeans_ = 0;
        }

        /**
         * Cache for isInitialized: -1 means not yet computed, 1 means initialized. The message has
         * no required fields, so the first call stores 1.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Every field is optional, so this always ends up true; the cache just avoids repeating
         * the check.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes present fields in field-number order, then the kept unknown bytes; a field whose
         * bit is clear is skipped even if its value is non-zero.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Computes and caches the total size first; the returned value is not needed here but
            // is then ready for callers that size buffers or write length prefixes.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, coin_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, goldBeans_);
            }
            // Unknown bytes go out verbatim after the known fields, so a round trip keeps them
            // though they may move behind the known fields.
            output.writeRawBytes(unknownFields);
        }

        /**
         * Size cache: -1 means not yet computed. The message is immutable after construction, so
         * one computation stays valid.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Adds tag plus varint size for each present field and the unknown bytes. Example: coin =
         * 300, goldBeans = -1 gives 1 + 2 for coin (300 needs two varint bytes) plus 1 + 10 for
         * goldBeans (negative int32 values are sign-extended to a 10-byte varint), 14 bytes in
         * all.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, coin_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, goldBeans_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Hands Java serialization to the base class, which replaces the object with a form
         * holding its encoded bytes.
         */
        @java.lang.Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }


        /**
         * The parseFrom overloads all delegate to PARSER and differ only in input type and
         * registry; each throws on malformed bytes instead of returning a partial message.
         */
        public static wallet parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static wallet parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static wallet parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static wallet parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static wallet parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static wallet parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several wallets can
         * share one stream; returns null when the stream is already at its end before the prefix.
         */
        public static wallet parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static wallet parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static wallet parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static wallet parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Starts an empty builder: no bits set, both counters 0.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Seeds a new builder with every field the prototype has set plus its unknown bytes;
         * passing the default instance yields an empty builder.
         */
        public static Builder newBuilder(wallet prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Returns a builder holding this message's values; changes to it never affect this
         * immutable message.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }


        /**
         * Mutable counterpart of wallet, using the same bits in its own bitField0_. The setters,
         * clears and merges change only the builder; build and buildPartial take a snapshot.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        wallet, Builder>
                implements walletOrBuilder {
            private int bitField0_;
            // Construct using com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf.wallet.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }


            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets the base-class state, then each field to its default with its bit cleared, so
             * hasCoin and hasGoldBeans return false afterwards.
             */
            public Builder clear() {
                super.clear();
                coin_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                goldBeans_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public Builder clone() {
                // Copies through a snapshot: buildPartial freezes the current values and a fresh
                // builder merges them, so the clone and this builder evolve separately.
                return create().mergeFrom(buildPartial());
            }

            public wallet getDefaultInstanceForType() {
                return wallet.getDefaultInstance();
            }

            /**
             * Same as buildPartial plus the initialization check; with no required fields the
             * exception branch cannot be reached for this type.
             */
            public wallet build() {
                wallet result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Creates the message with the builder's unknown bytes, then copies each value and its
             * presence bit. Values are copied even for unset fields, which is harmless because
             * clearing always resets the value to 0.
             */
            public wallet buildPartial() {
                wallet result = new wallet(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.coin_ = coin_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.goldBeans_ = goldBeans_;
                result.bitField0_ = to_bitField0_;
                return result;
            }


            private void maybeForceBuilderInitialization() {
            }

            private int coin_;

            // 金币数
            public boolean hasCoin() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            // 金币数
            public int getCoin() {
                return coin_;
            }

            // 金币数
            public Builder setCoin(int value) {
                // Marks the field present as well as storing it, so setting 0 still makes hasCoin
                // true and writeTo emits the field.
                bitField0_ |= 0x00000001;
                coin_ = value;

                return this;
            }

            // 金币数
            public Builder clearCoin() {
                // Clears the bit and resets the value, so the built message neither reports nor
                // writes field 1.
                bitField0_ = (bitField0_ & ~0x00000001);
                coin_ = 0;

                return this;
            }

            /**
             * Builder copy of field 2; only meaningful while bit 0x2 is set.
             */
            private int goldBeans_;

            // 金豆
            public boolean hasGoldBeans() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            // 金豆
            public int getGoldBeans() {
                return goldBeans_;
            }

            // 金豆
            public Builder setGoldBeans(int value) {
                // Sets bit 0x2 along with the value; a later mergeFrom only replaces it when the
                // other message also has goldBeans set.
                bitField0_ |= 0x00000002;
                goldBeans_ = value;

                return this;
            }

            // 金豆
            public Builder clearGoldBeans() {
                bitField0_ = (bitField0_ & ~0x00000002);
                goldBeans_ = 0;

                return this;
            }

            /**
             * Overlays fields set in other and leaves the rest untouched. Example: builder with
             * coin = 5 and goldBeans = 7 merged with a message holding only coin = 9 ends with
             * coin = 9 and goldBeans = 7.
             */
            public Builder mergeFrom(wallet other) {
                // Identity check against the shared empty message skips all work, since it has no
                // set fields and no unknown bytes.
                if (other == wallet.getDefaultInstance()) return this;
                if (other.hasCoin()) {
                    setCoin(other.getCoin());
                }
                if (other.hasGoldBeans()) {
                    setGoldBeans(other.getGoldBeans());
                }
                // Unknown bytes from both sides are kept by appending other's after the builder's
                // own.
                this.setUnknownFields(
                        this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            /**
             * No required fields, so the builder always reports itself ready to build.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole message from the stream and merges it in. If parsing fails midway,
             * the finally block still merges the fields read so far, taken from the exception,
             * before the exception propagates.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                wallet parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (wallet) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

        }

        static {
            // Builds the shared default instance once, when the class loads; initFields gives it
            // zero counters and its presence mask stays 0.
            defaultInstance = new wallet(true);
            defaultInstance.initFields();
        }

    }

    /**
     * Read view shared by photo and photo.Builder: a URL string field plus three optional image
     * sub-messages.
     */
    public interface photoOrBuilder extends MessageLiteOrBuilder {

        boolean hasUrl();

        String getUrl();

        ByteString getUrlBytes();

        boolean hasThumb();

        image getThumb();

        // 原图
        boolean hasOriginal();

        image getOriginal();

        boolean hasIcon();

        image getIcon();
    }

    /**
     * Immutable message with a URL (field 1, bit 0x1) and three image sub-messages: thumb (field
     * 2, bit 0x2), original (field 3, bit 0x4) and icon (field 4, bit 0x8). Sub-message getters
     * never return null; an unset one returns the image default instance.
     */
    public static final class photo extends
            GeneratedMessageLite
            implements photoOrBuilder {
        // Use photo.newBuilder() to construct.
        private photo(GeneratedMessageLite.Builder builder) {
            super(builder);
            // Takes the unknown bytes collected by the builder; buildPartial fills everything
            // else.
            this.unknownFields = builder.getUnknownFields();
        }

        private photo(boolean noInit) {
            // Used only to create the default instance, whose fields are then set by initFields in
            // the static block.
            this.unknownFields = ByteString.EMPTY;
        }

        private static final photo defaultInstance;

        public static photo getDefaultInstance() {
            return defaultInstance;
        }

        public photo getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Unrecognised fields kept from parsing and written back unchanged after the known ones.
         */
        private final ByteString unknownFields;

        /**
         * Parses one photo from the stream. String data is kept as raw bytes until first read, and
         * an image field that appears more than once is merged with the earlier one rather than
         * replaced.
         */
        private photo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Sets url_ to "" and the three images to the image default before reading, so absent
            // fields have usable defaults.
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(
                    unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // A tag of 0 means the input is exhausted.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unknown tags are copied into the side buffer; a false result marks
                            // an end-group tag and ends this message.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is (1 << 3) | 2: field 1, length-delimited. The raw bytes are
                        // stored without UTF-8 decoding; getUrl decodes them on first use.
                        case 10: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000001;
                            url_ = bs;
                            break;
                        }
                        // Tag 18 is (2 << 3) | 2: field 2, an embedded image.
                        case 18: {
                            image.Builder subBuilder = null;
                            // When thumb was already read earlier in the same input, the existing
                            // value is turned into a builder so the new occurrence can be merged
                            // into it.
                            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                                subBuilder = thumb_.toBuilder();
                            }
                            // readMessage reads the length prefix and parses exactly that many
                            // bytes with the image parser.
                            thumb_ = input.readMessage(image.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                // Merges the new occurrence over the earlier one: fields set in
                                // the later copy win, others keep their earlier values.
                                subBuilder.mergeFrom(thumb_);
                                thumb_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000002;
                            break;
                        }
                        // Tag 26 is (3 << 3) | 2: field 3, the original image, with the same
                        // merge-on-repeat rule as thumb.
                        case 26: {
                            image.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                                subBuilder = original_.toBuilder();
                            }
                            original_ = input.readMessage(image.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(original_);
                                original_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000004;
                            break;
                        }
                        // Tag 34 is (4 << 3) | 2: field 4, the icon image, handled the same way
                        // under bit 0x8.
                        case 34: {
                            image.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                                subBuilder = icon_.toBuilder();
                            }
                            icon_ = input.readMessage(image.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(icon_);
                                icon_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000008;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The exception carries this partial photo so a builder-side merge can keep what
                // was decoded before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O errors are converted to a protocol exception carrying the same partial
                // message.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    // In-memory flush; an error here is ignored and the captured bytes are used as
                    // they are.
                    unknownFieldsCodedOutput.flush();
                } catch (java.io.IOException e) {
                } finally {
                    // Assigned in finally, so unknownFields is set even on the failure path before
                    // the exception leaves the constructor.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Parser used by every static parse method; it delegates to the stream constructor.
         */
        public static Parser<photo> PARSER =
                new AbstractParser<photo>() {
                    public photo parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new photo(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<photo> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask: 0x1 url, 0x2 thumb, 0x4 original, 0x8 icon.
         */
        private int bitField0_;
        public static final int URL_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString. Parsing stores bytes; the accessors below swap in
         * whichever form was last requested.
         */
        private Object url_;

        public boolean hasUrl() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Returns the cached String, or decodes the stored bytes as UTF-8.
         */
        public String getUrl() {
            Object ref = url_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                // Replaces the bytes with the decoded String only when they are valid UTF-8, so
                // malformed input keeps its exact original bytes for re-serialization and is
                // decoded again on each call.
                if (bs.isValidUtf8()) {
                    url_ = s;
                }
                return s;
            }
        }

        /**
         * Returns the bytes form, encoding a String as UTF-8 once and caching the result; writeTo
         * and getSerializedSize call this, so after serialization the field holds bytes.
         */
        public ByteString getUrlBytes() {
            Object ref = url_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                url_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int THUMB_FIELD_NUMBER = 2;
        /**
         * Never null: initFields sets the image default, and parsing or buildPartial only ever
         * replace it with a real image.
         */
        private image thumb_;

        public boolean hasThumb() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Returns the image default instance when field 2 is absent, so callers can read its
         * fields without a null check but should use hasThumb to tell absent from empty.
         */
        public image getThumb() {
            return thumb_;
        }

        // 原图
        public static final int ORIGINAL_FIELD_NUMBER = 3;
        /**
         * Sub-message for field 3; presence is bit 0x4.
         */
        private image original_;

        // 原图
        public boolean hasOriginal() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        // 原图
        public image getOriginal() {
            return original_;
        }

        public static final int ICON_FIELD_NUMBER = 4;
        /**
         * Sub-message for field 4; presence is bit 0x8.
         */
        private image icon_;

        public boolean hasIcon() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public image getIcon() {
            return icon_;
        }

        /**
         * Defaults: empty URL and the shared empty image for all three sub-messages.
         */
        private void initFields() {
            url_ = "";
            thumb_ = image.getDefaultInstance();
            original_ = image.getDefaultInstance();
            icon_ = image.getDefaultInstance();
        }

        /**
         * Cache for isInitialized: -1 unknown, 1 true. Neither photo nor image has required
         * fields, so it is always set to 1.
         */
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes url, thumb, original and icon in that order when their bits are set, then the
         * unknown bytes. Each image is written with a length prefix taken from its own cached
         * size.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fills the size caches of this message and, through computeMessageSize, of its images
            // before anything is written.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Writes the URL as bytes; this converts a cached String to bytes once and stores
                // the result.
                output.writeBytes(1, getUrlBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, thumb_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeMessage(3, original_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeMessage(4, icon_);
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Sums the encoded size of each present field. Example: url "abc" and an empty thumb give
         * 1 tag + 1 length + 3 bytes = 5 for the URL and 1 + 1 + 0 = 2 for the thumb, 7 bytes in
         * all.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Calls getUrlBytes, so measuring also converts a String URL to bytes as a side
                // effect.
                size += CodedOutputStream
                        .computeBytesSize(1, getUrlBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // computeMessageSize includes the tag, the length varint and the image's own size,
                // which that image caches for the later writeTo.
                size += CodedOutputStream
                        .computeMessageSize(2, thumb_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeMessageSize(3, original_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeMessageSize(4, icon_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @java.lang.Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }


        /**
         * All parseFrom overloads delegate to PARSER; malformed data raises an exception instead
         * of returning a partial photo.
         */
        public static photo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static photo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static photo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static photo parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static photo parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static photo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix followed by one photo, so photos can be read one by one
         * from a shared stream; returns null at a clean end of stream.
         */
        public static photo parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static photo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static photo parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static photo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Starts a builder with no bits set, an empty URL and the image default in all three
         * slots.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Seeds a new builder from the prototype; its set images are merged into the builder's
         * default slots, which amounts to taking them as they are.
         */
        public static Builder newBuilder(photo prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }


        /**
         * Mutable counterpart of photo with the same bit layout. Images are held as immutable
         * image objects, so the setters and merges replace whole references instead of editing
         * nested builders.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        photo, Builder>
                implements photoOrBuilder {
            private int bitField0_;
            // Construct using com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf.photo.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }


            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field to its default and clears its bit; the images go back to the
             * shared default instance.
             */
            public Builder clear() {
                super.clear();
                url_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                thumb_ = image.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000002);
                original_ = image.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000004);
                icon_ = image.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            /**
             * Freezes the current state with buildPartial and merges it into a fresh builder, so
             * the copy is independent.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public photo getDefaultInstanceForType() {
                return photo.getDefaultInstance();
            }

            /**
             * buildPartial plus an initialization check that always passes here, since neither
             * photo nor image has required fields.
             */
            public photo build() {
                photo result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies each field and its bit into the new message. The URL and the images are
             * passed by reference, which is possible because they are immutable or are Strings and
             * ByteStrings.
             */
            public photo buildPartial() {
                photo result = new photo(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // Whichever form url_ holds, String or bytes, goes into the message unchanged; the
                // message accessors convert it later as needed.
                result.url_ = url_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.thumb_ = thumb_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.original_ = original_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.icon_ = icon_;
                result.bitField0_ = to_bitField0_;
                return result;
            }


            private void maybeForceBuilderInitialization() {
            }

            /**
             * Builder copy of the URL, a String or ByteString just like the message field; starts
             * as "" with bit 0x1 clear.
             */
            private Object url_ = "";

            public boolean hasUrl() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Decodes stored bytes on demand and caches the String only when the bytes are valid
             * UTF-8.
             */
            public String getUrl() {
                Object ref = url_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        url_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Encodes a String to UTF-8 bytes once and keeps the bytes for later calls.
             */
            public ByteString getUrlBytes() {
                Object ref = url_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    url_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Rejects null so url_ always holds a String or ByteString; sets bit 0x1 even for "".
             */
            public Builder setUrl(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                url_ = value;

                return this;
            }

            /**
             * Clears bit 0x1 and restores the default, which is the empty string the default
             * instance got from initFields.
             */
            public Builder clearUrl() {
                bitField0_ = (bitField0_ & ~0x00000001);
                url_ = getDefaultInstance().getUrl();

                return this;
            }

            /**
             * Stores the bytes without checking them for valid UTF-8; getUrl decodes them later,
             * and invalid sequences come back replaced rather than raising an error.
             */
            public Builder setUrlBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                url_ = value;

                return this;
            }

            /**
             * Starts at the image default; mergeThumb treats that instance as empty and replaces
             * it rather than merging into it.
             */
            private image thumb_ = image.getDefaultInstance();

            public boolean hasThumb() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public image getThumb() {
                return thumb_;
            }

            /**
             * Replaces any earlier thumb outright; use mergeThumb to combine field by field.
             */
            public Builder setThumb(image value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                thumb_ = value;

                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * Builds the image from the given builder now, so later edits to that builder do not
             * reach this photo; build cannot fail because image has no required fields.
             */
            public Builder setThumb(
                    image.Builder builderForValue) {
                thumb_ = builderForValue.build();

                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * Combines value with an existing thumb. When the bit is set and the current thumb is
             * not the default instance, fields set in value overwrite and the rest are kept;
             * otherwise value is stored as it is.
             */
            public Builder mergeThumb(image value) {
                if (((bitField0_ & 0x00000002) == 0x00000002) &&
                        thumb_ != image.getDefaultInstance()) {
                    // Example: current thumb width 100, file "a"; merging an image with only width
                    // 200 gives width 200 and file "a".
                    thumb_ =
                            image.newBuilder(thumb_).mergeFrom(value).buildPartial();
                } else {
                    thumb_ = value;
                }

                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * Restores the default image and clears bit 0x2, so hasThumb is false and writeTo
             * skips field 2.
             */
            public Builder clearThumb() {
                thumb_ = image.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            // 原图
            private image original_ = image.getDefaultInstance();

            // 原图
            public boolean hasOriginal() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            // 原图
            public image getOriginal() {
                return original_;
            }

            // 原图
            public Builder setOriginal(image value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                original_ = value;

                bitField0_ |= 0x00000004;
                return this;
            }

            // 原图
            public Builder setOriginal(
                    image.Builder builderForValue) {
                original_ = builderForValue.build();

                bitField0_ |= 0x00000004;
                return this;
            }

            // 原图
            public Builder mergeOriginal(image value) {
                if (((bitField0_ & 0x00000004) == 0x00000004) &&
                        original_ != image.getDefaultInstance()) {
                    original_ =
                            image.newBuilder(original_).mergeFrom(value).buildPartial();
                } else {
                    original_ = value;
                }

                bitField0_ |= 0x00000004;
                return this;
            }

            // 原图
            public Builder clearOriginal() {
                // Resets to the image default and clears bit 0x4.
                original_ = image.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            private image icon_ = image.getDefaultInstance();

            public boolean hasIcon() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public image getIcon() {
                return icon_;
            }

            /**
             * Replaces the icon outright and sets bit 0x8; null is rejected.
             */
            public Builder setIcon(image value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                icon_ = value;

                bitField0_ |= 0x00000008;
                return this;
            }

            public Builder setIcon(
                    image.Builder builderForValue) {
                icon_ = builderForValue.build();

                bitField0_ |= 0x00000008;
                return this;
            }

            /**
             * Same merge rule as the other image fields, applied to field 4 under bit 0x8.
             */
            public Builder mergeIcon(image value) {
                if (((bitField0_ & 0x00000008) == 0x00000008) &&
                        icon_ != image.getDefaultInstance()) {
                    icon_ =
                            image.newBuilder(icon_).mergeFrom(value).buildPartial();
                } else {
                    icon_ = value;
                }

                bitField0_ |= 0x00000008;
                return this;
            }

            public Builder clearIcon() {
                icon_ = image.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            /**
             * Overlays other's set fields: the URL is replaced, the three images are merged
             * through the merge methods so set sub-fields combine, and unknown bytes are appended.
             */
            public Builder mergeFrom(photo other) {
                if (other == photo.getDefaultInstance()) return this;
                if (other.hasUrl()) {
                    bitField0_ |= 0x00000001;
                    // Takes the other message's internal URL form directly, String or bytes,
                    // without decoding it and without the null check of setUrl.
                    url_ = other.url_;

                }
                if (other.hasThumb()) {
                    mergeThumb(other.getThumb());
                }
                if (other.hasOriginal()) {
                    mergeOriginal(other.getOriginal());
                }
                if (other.hasIcon()) {
                    mergeIcon(other.getIcon());
                }
                this.setUnknownFields(
                        this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a photo from the stream and merges it in; on a parse failure the partial
             * photo from the exception is merged before the exception is rethrown.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                photo parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (photo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

        }

        static {
            // Creates the shared empty photo when the class loads; its images are image defaults
            // and its mask is 0.
            defaultInstance = new photo(true);
            defaultInstance.initFields();
        }

    }

    /**
     * Read view shared by image and image.Builder: a file name string, raw image bytes, and
     * integer width and height.
     */
    public interface imageOrBuilder extends MessageLiteOrBuilder {

        boolean hasFile();

        String getFile();

        ByteString getFileBytes();

        boolean hasImageData();

        ByteString getImageData();

        boolean hasWidth();

        int getWidth();

        boolean hasHeight();

        int getHeight();
    }

    /**
     * Immutable message with file (field 1, bit 0x1), imageData (field 2, bit 0x2), width (field
     * 3, bit 0x4) and height (field 4, bit 0x8). The code does not check width and height against
     * the data; they are stored as sent.
     */
    public static final class image extends
            GeneratedMessageLite
            implements imageOrBuilder {
        // Use image.newBuilder() to construct.
        private image(GeneratedMessageLite.Builder builder) {
            super(builder);
            // Takes the builder's unknown bytes; buildPartial copies the field values.
            this.unknownFields = builder.getUnknownFields();
        }

        private image(boolean noInit) {
            // Used only for the default instance; initFields in the static block sets the values.
            this.unknownFields = ByteString.EMPTY;
        }

        private static final image defaultInstance;

        public static image getDefaultInstance() {
            return defaultInstance;
        }

        public image getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Bytes of unrecognised fields, re-emitted at the end of writeTo.
         */
        private final ByteString unknownFields;

        /**
         * Parses one image. The file name is kept as raw bytes until read; a repeated scalar or
         * bytes field keeps its last occurrence.
         */
        private image(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Defaults first: empty file name, empty data and zero dimensions for anything the
            // input leaves out.
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(
                    unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // 0 means the end of the input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unknown fields are kept in the side buffer; a false result marks an
                            // end-group tag and ends the loop.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1, length-delimited: the file name, stored as bytes and
                        // decoded lazily by getFile.
                        case 10: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000001;
                            file_ = bs;
                            break;
                        }
                        // Tag 18 is field 2, length-delimited: the image payload, kept as the
                        // ByteString returned by the stream.
                        case 18: {
                            bitField0_ |= 0x00000002;
                            imageData_ = input.readBytes();
                            break;
                        }
                        // Tag 24 is (3 << 3) | 0: width as a varint.
                        case 24: {
                            bitField0_ |= 0x00000004;
                            width_ = input.readInt32();
                            break;
                        }
                        // Tag 32 is (4 << 3) | 0: height as a varint.
                        case 32: {
                            bitField0_ |= 0x00000008;
                            height_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Carries the partial image out with the exception so a builder merge can recover
                // the fields already read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other read errors become a protocol exception with the same partial image.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (java.io.IOException e) {
                } finally {
                    // Set in finally so the partial image handed out on failure still has its
                    // unknown bytes.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Parser shared by the static parse methods, by photo's parsing constructor for its three
         * image fields, and by photo.Builder merges.
         */
        public static Parser<image> PARSER =
                new AbstractParser<image>() {
                    public image parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new image(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<image> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask: 0x1 file, 0x2 imageData, 0x4 width, 0x8 height.
         */
        private int bitField0_;
        public static final int FILE_FIELD_NUMBER = 1;
        /**
         * String or ByteString, whichever the accessors last produced; parsing leaves bytes here.
         */
        private Object file_;

        public boolean hasFile() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Decodes lazily and keeps the decoded String only if the bytes were valid UTF-8;
         * otherwise the bytes are kept and decoded again on the next call.
         */
        public String getFile() {
            Object ref = file_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    file_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a cached String back to UTF-8 once and caches the bytes; used when writing and
         * measuring.
         */
        public ByteString getFileBytes() {
            Object ref = file_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                file_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int IMAGEDATA_FIELD_NUMBER = 2;
        /**
         * Payload bytes; ByteString.EMPTY when absent, never null.
         */
        private ByteString imageData_;

        public boolean hasImageData() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public ByteString getImageData() {
            return imageData_;
        }

        public static final int WIDTH_FIELD_NUMBER = 3;
        /**
         * Reads 0 when absent; hasWidth tells an explicit 0 from a missing field.
         */
        private int width_;

        public boolean hasWidth() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getWidth() {
            return width_;
        }

        public static final int HEIGHT_FIELD_NUMBER = 4;
        private int height_;

        public boolean hasHeight() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public int getHeight() {
            return height_;
        }

        /**
         * Defaults applied before parsing and to the default instance.
         */
        private void initFields() {
            file_ = "";
            imageData_ = ByteString.EMPTY;
            width_ = 0;
            height_ = 0;
        }

        /**
         * -1 until first checked, then 1; no required fields exist here.
         */
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the set fields in order 1 to 4 and then the unknown bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fills the size cache; photo's writeTo also relies on each image's size being known
            // when it writes the length prefix.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getFileBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, imageData_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, width_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, height_);
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: a 1000-byte imageData with width 640 and height 480 costs 1 + 2 + 1000 = 1003
         * bytes for the data (1000 needs a two-byte length) and 1 + 2 bytes for each dimension,
         * 1009 bytes in all.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Converts a String file name to bytes and caches them as part of measuring.
                size += CodedOutputStream
                        .computeBytesSize(1, getFileBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, imageData_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeInt32Size(3, width_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeInt32Size(4, height_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @java.lang.Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }


        /**
         * All parseFrom overloads delegate to PARSER and throw on malformed input.
         */
        public static image parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static image parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static image parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static image parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static image parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static image parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed image from a stream, returning null if the stream is already
         * at its end.
         */
        public static image parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static image parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static image parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static image parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Empty builder: no bits set, empty file name and data, zero dimensions.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * New builder seeded with every field the prototype has set, plus its unknown bytes.
         */
        public static Builder newBuilder(image prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }


        /**
         * Mutable counterpart of image; setters mark presence, clears reset value and bit
         * together.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        image, Builder>
                implements imageOrBuilder {
            private int bitField0_;
            // Construct using com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf.image.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }


            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets all four fields and their bits, leaving the builder equal to a fresh one.
             */
            public Builder clear() {
                super.clear();
                file_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                imageData_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000002);
                width_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                height_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            /**
             * Snapshot then merge into a new builder, so the clone shares only immutable values
             * with this one.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public image getDefaultInstanceForType() {
                return image.getDefaultInstance();
            }

            /**
             * Initialization check always passes; build behaves like buildPartial for this type.
             */
            public image build() {
                image result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies each value and presence bit into a new image; the file name keeps whichever
             * form, String or bytes, the builder holds.
             */
            public image buildPartial() {
                image result = new image(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.file_ = file_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.imageData_ = imageData_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.width_ = width_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.height_ = height_;
                result.bitField0_ = to_bitField0_;
                return result;
            }


            private void maybeForceBuilderInitialization() {
            }

            /**
             * String or ByteString, starting as "" with bit 0x1 clear.
             */
            private Object file_ = "";

            public boolean hasFile() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Lazily decodes bytes; caches only valid UTF-8 results.
             */
            public String getFile() {
                Object ref = file_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        file_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Caches the UTF-8 encoding of a String value.
             */
            public ByteString getFileBytes() {
                Object ref = file_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    file_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null is rejected; an empty string still sets bit 0x1 and is written as a zero-length
             * field.
             */
            public Builder setFile(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                file_ = value;

                return this;
            }

            /**
             * Clears the bit and restores the empty-string default taken from the default
             * instance.
             */
            public Builder clearFile() {
                bitField0_ = (bitField0_ & ~0x00000001);
                file_ = getDefaultInstance().getFile();

                return this;
            }

            /**
             * Stores raw bytes without a UTF-8 check; decoding happens only when getFile is
             * called.
             */
            public Builder setFileBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                file_ = value;

                return this;
            }

            private ByteString imageData_ = ByteString.EMPTY;

            public boolean hasImageData() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public ByteString getImageData() {
                return imageData_;
            }

            /**
             * Null is rejected; ByteString.EMPTY is accepted and still marks the field present.
             */
            public Builder setImageData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                imageData_ = value;

                return this;
            }

            /**
             * Clears bit 0x2 and restores the empty default, so writeTo omits field 2.
             */
            public Builder clearImageData() {
                bitField0_ = (bitField0_ & ~0x00000002);
                imageData_ = getDefaultInstance().getImageData();

                return this;
            }

            private int width_;

            public boolean hasWidth() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public int getWidth() {
                return width_;
            }

            /**
             * Any int is accepted, negatives included; a negative width is encoded as a 10-byte
             * varint.
             */
            public Builder setWidth(int value) {
                bitField0_ |= 0x00000004;
                width_ = value;

                return this;
            }

            public Builder clearWidth() {
                bitField0_ = (bitField0_ & ~0x00000004);
                width_ = 0;

                return this;
            }

            private int height_;

            public boolean hasHeight() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public int getHeight() {
                return height_;
            }

            /**
             * Sets bit 0x8 along with the value, so even 0 is written.
             */
            public Builder setHeight(int value) {
                bitField0_ |= 0x00000008;
                height_ = value;

                return this;
            }

            public Builder clearHeight() {
                bitField0_ = (bitField0_ & ~0x00000008);
                height_ = 0;

                return this;
            }

            /**
             * Overlays fields set in other. Example: builder with width 100 and height 50 merged
             * with an image holding only width 200 ends with width 200 and height 50.
             */
            public Builder mergeFrom(image other) {
                if (other == image.getDefaultInstance()) return this;
                if (other.hasFile()) {
                    bitField0_ |= 0x00000001;
                    // Copies other's internal file form directly, skipping the UTF-8 conversion
                    // and null check of setFile.
                    file_ = other.file_;

                }
                if (other.hasImageData()) {
                    setImageData(other.getImageData());
                }
                if (other.hasWidth()) {
                    setWidth(other.getWidth());
                }
                if (other.hasHeight()) {
                    setHeight(other.getHeight());
                }
                this.setUnknownFields(
                        this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses from the stream and merges; on failure the partial image from the exception
             * is merged before the exception is rethrown.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                image parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (image) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

        }

        static {
            // Creates the shared empty image, which is also the initial value of every image slot
            // in photo.
            defaultInstance = new image(true);
            defaultInstance.initFields();
        }

    }

    /**
     * Read view shared by buffer and buffer.Builder: an integer iLen and a byte payload.
     */
    public interface bufferOrBuilder extends MessageLiteOrBuilder {

        boolean hasILen();

        int getILen();

        boolean hasBuffer();

        ByteString getBuffer();
    }

    /**
     * Immutable message with iLen (field 1, bit 0x1) and buffer (field 2, bit 0x2). The two are
     * stored separately: nothing here compares iLen with the payload's size.
     */
    public static final class buffer extends
            GeneratedMessageLite
            implements bufferOrBuilder {
        // Use buffer.newBuilder() to construct.
        private buffer(GeneratedMessageLite.Builder builder) {
            super(builder);
            // Takes the builder's unknown bytes; the values come from buildPartial.
            this.unknownFields = builder.getUnknownFields();
        }

        private buffer(boolean noInit) {
            // Used only for the default instance, finished by initFields in the static block.
            this.unknownFields = ByteString.EMPTY;
        }

        private static final buffer defaultInstance;

        public static buffer getDefaultInstance() {
            return defaultInstance;
        }

        public buffer getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Unrecognised fields kept for re-serialization.
         */
        private final ByteString unknownFields;

        /**
         * Parses one buffer message; a repeated field keeps its last occurrence.
         */
        private buffer(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Defaults: iLen 0 and an empty payload.
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unknown tags go to the side buffer; a false result marks an
                            // end-group tag.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 as a varint, read as int32.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            iLen_ = input.readInt32();
                            break;
                        }
                        // Tag 18 is field 2, length-delimited: the payload bytes as read from the
                        // stream.
                        case 18: {
                            bitField0_ |= 0x00000002;
                            buffer_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Hands the partly read message out with the exception.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (java.io.IOException e) {
                } finally {
                    // Set in finally so it is non-null even on the error path.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Parser behind every static parse method of this type.
         */
        public static Parser<buffer> PARSER =
                new AbstractParser<buffer>() {
                    public buffer parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new buffer(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<buffer> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask: 0x1 iLen, 0x2 buffer.
         */
        private int bitField0_;
        public static final int ILEN_FIELD_NUMBER = 1;
        private int iLen_;

        public boolean hasILen() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getILen() {
            return iLen_;
        }

        public static final int BUFFER_FIELD_NUMBER = 2;
        private ByteString buffer_;

        public boolean hasBuffer() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public ByteString getBuffer() {
            // Never null; ByteString.EMPTY when the field is absent.
            return buffer_;
        }

        private void initFields() {
            iLen_ = 0;
            buffer_ = ByteString.EMPTY;
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes iLen, then the payload, then unknown bytes, skipping fields whose bit is clear.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, iLen_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, buffer_);
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: iLen 5 with a 5-byte payload gives 1 + 1 for iLen and 1 + 1 + 5 for the
         * payload, 9 bytes in all.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, iLen_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, buffer_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @java.lang.Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }


        /**
         * Overloads delegate to PARSER and throw on malformed input.
         */
        public static buffer parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static buffer parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static buffer parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static buffer parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static buffer parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static buffer parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads one varint-length-prefixed buffer message; returns null if the stream is already
         * exhausted.
         */
        public static buffer parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static buffer parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static buffer parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static buffer parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * New builder seeded with the prototype's set fields.
         */
        public static Builder newBuilder(buffer prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }


        /**
         * Mutable counterpart of buffer; set and clear change the value and its bit together.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        buffer, Builder>
                implements bufferOrBuilder {
            private int bitField0_;
            // Construct using com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf.buffer.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }


            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets both fields and their bits.
             */
            public Builder clear() {
                super.clear();
                iLen_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                buffer_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public buffer getDefaultInstanceForType() {
                return buffer.getDefaultInstance();
            }

            public buffer build() {
                buffer result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies both values and bits; the payload ByteString is passed by reference.
             */
            public buffer buildPartial() {
                buffer result = new buffer(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.iLen_ = iLen_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.buffer_ = buffer_;
                result.bitField0_ = to_bitField0_;
                return result;
            }


            private void maybeForceBuilderInitialization() {
            }

            private int iLen_;

            public boolean hasILen() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getILen() {
                return iLen_;
            }

            /**
             * Marks iLen present even when value is 0.
             */
            public Builder setILen(int value) {
                bitField0_ |= 0x00000001;
                iLen_ = value;

                return this;
            }

            public Builder clearILen() {
                bitField0_ = (bitField0_ & ~0x00000001);
                iLen_ = 0;

                return this;
            }

            private ByteString buffer_ = ByteString.EMPTY;

            public boolean hasBuffer() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public ByteString getBuffer() {
                return buffer_;
            }

            /**
             * Null is rejected so the payload is never null; an empty ByteString still marks it
             * present.
             */
            public Builder setBuffer(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                buffer_ = value;

                return this;
            }

            /**
             * Clears bit 0x2 and restores the empty payload from the default instance.
             */
            public Builder clearBuffer() {
                bitField0_ = (bitField0_ & ~0x00000002);
                buffer_ = getDefaultInstance().getBuffer();

                return this;
            }

            /**
             * Overlays set fields from other; the payload is replaced, not appended to.
             */
            public Builder mergeFrom(buffer other) {
                if (other == buffer.getDefaultInstance()) return this;
                if (other.hasILen()) {
                    setILen(other.getILen());
                }
                if (other.hasBuffer()) {
                    setBuffer(other.getBuffer());
                }
                this.setUnknownFields(
                        this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Stream merge: on a parse error the partial message from the exception is merged
             * before rethrowing.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                buffer parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (buffer) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

        }

        static {
            // Creates the shared empty buffer when the class loads.
            defaultInstance = new buffer(true);
            defaultInstance.initFields();
        }

    }

    /**
     * Read view shared by prompt and prompt.Builder: an integer type and two text fields, msg and
     * action.
     */
    public interface promptOrBuilder extends MessageLiteOrBuilder {

        boolean hasType();

        int getType();

        boolean hasMsg();

        String getMsg();

        ByteString getMsgBytes();

        boolean hasAction();

        String getAction();

        ByteString getActionBytes();
    }

    /**
     * Immutable message with type (field 1, bit 0x1), msg (field 2, bit 0x2) and action (field 3,
     * bit 0x4). The two texts are stored as bytes after parsing and decoded lazily on first read.
     */
    public static final class prompt extends
            GeneratedMessageLite
            implements promptOrBuilder {
        // Use prompt.newBuilder() to construct.
        private prompt(GeneratedMessageLite.Builder builder) {
            super(builder);
            // Copies the builder's unknown bytes; buildPartial fills the rest.
            this.unknownFields = builder.getUnknownFields();
        }

        private prompt(boolean noInit) {
            // Used only by the static block for the default instance.
            this.unknownFields = ByteString.EMPTY;
        }

        private static final prompt defaultInstance;

        public static prompt getDefaultInstance() {
            return defaultInstance;
        }

        public prompt getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Bytes of unrecognised fields, written back after the known ones.
         */
        private final ByteString unknownFields;

        /**
         * Parses one prompt; text fields keep their raw bytes, and a repeated field keeps the last
         * occurrence.
         */
        private prompt(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Defaults: type 0, empty msg and action.
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(
                    unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unknown tags are kept; a false result marks an end-group tag.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 as a varint.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            type_ = input.readInt32();
                            break;
                        }
                        // Tag 18 is (2 << 3) | 2: msg as length-delimited bytes, decoded later by
                        // getMsg.
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            msg_ = bs;
                            break;
                        }
                        // Tag 26 is (3 << 3) | 2: action as length-delimited bytes.
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            action_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Passes the partial prompt out with the exception.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (java.io.IOException e) {
                } finally {
                    // Assigned in finally, so even a failed parse leaves it set.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Parser behind the static parse methods.
         */
        public static Parser<prompt> PARSER =
                new AbstractParser<prompt>() {
                    public prompt parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new prompt(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<prompt> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask: 0x1 type, 0x2 msg, 0x4 action.
         */
        private int bitField0_;
        public static final int TYPE_FIELD_NUMBER = 1;
        private int type_;

        public boolean hasType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getType() {
            return type_;
        }

        public static final int MSG_FIELD_NUMBER = 2;
        /**
         * String or ByteString; the accessors swap in whichever form they produce.
         */
        private Object msg_;

        public boolean hasMsg() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Decodes stored bytes; the String is cached only when the bytes are valid UTF-8, so
         * malformed bytes survive re-serialization unchanged.
         */
        public String getMsg() {
            Object ref = msg_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    msg_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a cached String once and keeps the bytes for writing.
         */
        public ByteString getMsgBytes() {
            Object ref = msg_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                msg_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ACTION_FIELD_NUMBER = 3;
        /**
         * Same dual String-or-bytes storage as msg_, for field 3.
         */
        private Object action_;

        public boolean hasAction() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * Lazily decodes action bytes, caching only valid UTF-8.
         */
        public String getAction() {
            Object ref = action_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    action_ = s;
                }
                return s;
            }
        }

        /**
         * Returns and caches the UTF-8 bytes of action.
         */
        public ByteString getActionBytes() {
            Object ref = action_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                action_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Defaults used before parsing and for the default instance.
         */
        private void initFields() {
            type_ = 0;
            msg_ = "";
            action_ = "";
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Cache -1 until first call, then 1; the message has no required fields.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes type, msg and action in order when set, then the unknown bytes; the texts go out
         * through their bytes getters.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, type_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getMsgBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getActionBytes());
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: type 2 and msg "ok" give 1 + 1 for the type and 1 + 1 + 2 for the message, 6
         * bytes in all; action is skipped while its bit is clear.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, type_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getMsgBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getActionBytes());
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @java.lang.Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }


        /**
         * Overloads delegate to PARSER and throw on malformed data.
         */
        public static prompt parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static prompt parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static prompt parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static prompt parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static prompt parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static prompt parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed prompt; returns null at a clean end of stream.
         */
        public static prompt parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static prompt parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static prompt parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static prompt parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * New builder seeded with the prototype's set fields and unknown bytes.
         */
        public static Builder newBuilder(prompt prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }


        /**
         * Mutable counterpart of prompt; its msg_ and action_ hold a String or ByteString just
         * like the message.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        prompt, Builder>
                implements promptOrBuilder {
            private int bitField0_;
            // Construct using com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf.prompt.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }


            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets the three fields to defaults and clears their bits.
             */
            public Builder clear() {
                super.clear();
                type_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                msg_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                action_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public prompt getDefaultInstanceForType() {
                return prompt.getDefaultInstance();
            }

            public prompt build() {
                prompt result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies values and bits; the text fields keep their current form, String or bytes.
             */
            public prompt buildPartial() {
                prompt result = new prompt(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.type_ = type_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.msg_ = msg_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.action_ = action_;
                result.bitField0_ = to_bitField0_;
                return result;
            }


            private void maybeForceBuilderInitialization() {
            }

            private int type_;

            public boolean hasType() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getType() {
                return type_;
            }

            /**
             * Sets bit 0x1 along with the value.
             */
            public Builder setType(int value) {
                bitField0_ |= 0x00000001;
                type_ = value;

                return this;
            }

            public Builder clearType() {
                bitField0_ = (bitField0_ & ~0x00000001);
                type_ = 0;

                return this;
            }

            private Object msg_ = "";

            public boolean hasMsg() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Decodes bytes on demand; caches the String only for valid UTF-8.
             */
            public String getMsg() {
                Object ref = msg_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        msg_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Encodes and caches the UTF-8 bytes of msg.
             */
            public ByteString getMsgBytes() {
                Object ref = msg_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    msg_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null is rejected; an empty string still marks msg present.
             */
            public Builder setMsg(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                msg_ = value;

                return this;
            }

            /**
             * Clears bit 0x2 and restores the empty-string default.
             */
            public Builder clearMsg() {
                bitField0_ = (bitField0_ & ~0x00000002);
                msg_ = getDefaultInstance().getMsg();

                return this;
            }

            /**
             * Stores bytes without a UTF-8 check; decoding happens on the next getMsg.
             */
            public Builder setMsgBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                msg_ = value;

                return this;
            }

            private Object action_ = "";

            public boolean hasAction() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * Same lazy decoding as getMsg, for action.
             */
            public String getAction() {
                Object ref = action_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        action_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getActionBytes() {
                Object ref = action_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    action_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null is rejected; sets bit 0x4 along with the value.
             */
            public Builder setAction(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                action_ = value;

                return this;
            }

            /**
             * Clears bit 0x4 and restores the default empty string.
             */
            public Builder clearAction() {
                bitField0_ = (bitField0_ & ~0x00000004);
                action_ = getDefaultInstance().getAction();

                return this;
            }

            /**
             * Stores action bytes as given, unchecked until decoded.
             */
            public Builder setActionBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                action_ = value;

                return this;
            }

            /**
             * Overlays set fields from other; the texts are copied in their internal form without
             * the setters' null check.
             */
            public Builder mergeFrom(prompt other) {
                if (other == prompt.getDefaultInstance()) return this;
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (other.hasMsg()) {
                    bitField0_ |= 0x00000002;
                    msg_ = other.msg_;

                }
                if (other.hasAction()) {
                    bitField0_ |= 0x00000004;
                    action_ = other.action_;

                }
                this.setUnknownFields(
                        this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Stream merge that keeps fields read before a parse error by merging the partial
             * prompt, then rethrows.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                prompt parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (prompt) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

        }

        static {
            // Creates the shared empty prompt.
            defaultInstance = new prompt(true);
            defaultInstance.initFields();
        }

    }

    /**
     * Read view shared by head and head.Builder over fifteen optional fields: int32 and int64
     * numbers and UTF-8 strings.
     */
    public interface headOrBuilder extends MessageLiteOrBuilder {

        boolean hasClientVersion();

        int getClientVersion();

        boolean hasDeviceID();

        String getDeviceID();

        ByteString getDeviceIDBytes();

        boolean hasDeviceType();

        String getDeviceType();

        ByteString getDeviceTypeBytes();

        boolean hasSessionKey();

        String getSessionKey();

        ByteString getSessionKeyBytes();

        boolean hasUid();

        long getUid();

        boolean hasChannel();

        String getChannel();

        ByteString getChannelBytes();

        boolean hasToken();

        String getToken();

        ByteString getTokenBytes();

        boolean hasAppID();

        int getAppID();

        boolean hasStage();

        int getStage();

        boolean hasUniqueId();

        long getUniqueId();

        boolean hasSubAppID();

        int getSubAppID();

        boolean hasThirdDeviceId();

        String getThirdDeviceId();

        ByteString getThirdDeviceIdBytes();

        boolean hasLanguage();

        String getLanguage();

        ByteString getLanguageBytes();

        boolean hasFromApp();

        String getFromApp();

        ByteString getFromAppBytes();

        boolean hasTimezone();

        String getTimezone();

        ByteString getTimezoneBytes();
    }

    /**
     * Immutable message with fifteen optional fields numbered 1 to 15, each with presence bit 1 <<
     * (number - 1), from 0x1 for clientVersion to 0x4000 for timezone. String fields stay as raw
     * bytes after parsing until first read.
     */
    public static final class head extends
            GeneratedMessageLite
            implements headOrBuilder {
        // Use head.newBuilder() to construct.
        private head(GeneratedMessageLite.Builder builder) {
            super(builder);
            // Copies the builder's unknown bytes; buildPartial copies all fifteen fields and the
            // mask.
            this.unknownFields = builder.getUnknownFields();
        }

        private head(boolean noInit) {
            // Used only for the default instance; values come from initFields in the static block.
            this.unknownFields = ByteString.EMPTY;
        }

        private static final head defaultInstance;

        public static head getDefaultInstance() {
            return defaultInstance;
        }

        public head getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Unrecognised fields kept from parsing and written after field 15.
         */
        private final ByteString unknownFields;

        /**
         * Parses a head. Every known tag below is (field number << 3) | wire type, with type 0 for
         * varints and 2 for strings; a repeated field keeps its last value.
         */
        private head(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Defaults first: 0 for the numbers and "" for the strings.
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(
                    unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unknown tags are copied to the side buffer; a false result marks an
                            // end-group tag and stops.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8: field 1, clientVersion, as a varint.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            clientVersion_ = input.readInt32();
                            break;
                        }
                        // Tag 18: field 2, deviceID, stored as bytes until getDeviceID decodes it.
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            deviceID_ = bs;
                            break;
                        }
                        // Tag 26: field 3, deviceType, as bytes.
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            deviceType_ = bs;
                            break;
                        }
                        // Tag 34: field 4, sessionKey, as bytes.
                        case 34: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            sessionKey_ = bs;
                            break;
                        }
                        // Tag 40 is (5 << 3) | 0: uid as a 64-bit varint.
                        case 40: {
                            bitField0_ |= 0x00000010;
                            uid_ = input.readInt64();
                            break;
                        }
                        // Tag 50 is (6 << 3) | 2: channel as bytes.
                        case 50: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000020;
                            channel_ = bs;
                            break;
                        }
                        // Tag 58 is (7 << 3) | 2: token as bytes.
                        case 58: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000040;
                            token_ = bs;
                            break;
                        }
                        // Tag 64 is (8 << 3) | 0: appID as an int32 varint.
                        case 64: {
                            bitField0_ |= 0x00000080;
                            appID_ = input.readInt32();
                            break;
                        }
                        // Tag 72 is (9 << 3) | 0: stage.
                        case 72: {
                            bitField0_ |= 0x00000100;
                            stage_ = input.readInt32();
                            break;
                        }
                        // Tag 80 is (10 << 3) | 0: uniqueId as a 64-bit varint.
                        case 80: {
                            bitField0_ |= 0x00000200;
                            uniqueId_ = input.readInt64();
                            break;
                        }
                        // Tag 88 is (11 << 3) | 0: subAppID.
                        case 88: {
                            bitField0_ |= 0x00000400;
                            subAppID_ = input.readInt32();
                            break;
                        }
                        // Tag 98 is (12 << 3) | 2: thirdDeviceId as bytes.
                        case 98: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000800;
                            thirdDeviceId_ = bs;
                            break;
                        }
                        // Tag 106 is (13 << 3) | 2: language as bytes.
                        case 106: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00001000;
                            language_ = bs;
                            break;
                        }
                        // Tag 114 is (14 << 3) | 2: fromApp as bytes.
                        case 114: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00002000;
                            fromApp_ = bs;
                            break;
                        }
                        // Tag 122 is (15 << 3) | 2: timezone as bytes; it is the last tag that
                        // still fits in one byte.
                        case 122: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00004000;
                            timezone_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial head, with the fields read so far, travels with the exception.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other read errors are converted to a protocol exception with the same partial
                // head.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (java.io.IOException e) {
                } finally {
                    // Set in finally so the partial head on the error path has non-null unknown
                    // bytes.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Parser behind every static parse method of head.
         */
        public static Parser<head> PARSER =
                new AbstractParser<head>() {
                    public head parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new head(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<head> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask with one bit per field: bit 1 << (n - 1) for field n, so field 9 (stage)
         * is 0x100 and field 15 is 0x4000.
         */
        private int bitField0_;
        public static final int CLIENTVERSION_FIELD_NUMBER = 1;
        private int clientVersion_;

        public boolean hasClientVersion() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getClientVersion() {
            return clientVersion_;
        }

        public static final int DEVICEID_FIELD_NUMBER = 2;
        /**
         * String or ByteString; parsing leaves bytes, getDeviceID swaps in a String once the bytes
         * decode cleanly.
         */
        private Object deviceID_;

        public boolean hasDeviceID() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Decodes lazily; invalid UTF-8 is not cached, so the original bytes survive and are
         * decoded again on each call.
         */
        public String getDeviceID() {
            Object ref = deviceID_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    deviceID_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a String once and caches the bytes, which writeTo and getSerializedSize then
         * reuse.
         */
        public ByteString getDeviceIDBytes() {
            Object ref = deviceID_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                deviceID_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int DEVICETYPE_FIELD_NUMBER = 3;
        private Object deviceType_;

        public boolean hasDeviceType() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * Same lazy decoding rule as getDeviceID, for field 3.
         */
        public String getDeviceType() {
            Object ref = deviceType_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    deviceType_ = s;
                }
                return s;
            }
        }

        public ByteString getDeviceTypeBytes() {
            Object ref = deviceType_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                deviceType_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SESSIONKEY_FIELD_NUMBER = 4;
        private Object sessionKey_;

        public boolean hasSessionKey() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * Lazily decodes field 4 and caches the String only when the bytes are valid UTF-8.
         */
        public String getSessionKey() {
            Object ref = sessionKey_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    sessionKey_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes field 4 once for writing and caches the bytes.
         */
        public ByteString getSessionKeyBytes() {
            Object ref = sessionKey_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                sessionKey_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int UID_FIELD_NUMBER = 5;
        /**
         * 64-bit value; 0 when absent, so use hasUid to tell a sent 0 from a missing field.
         */
        private long uid_;

        public boolean hasUid() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public long getUid() {
            return uid_;
        }

        public static final int CHANNEL_FIELD_NUMBER = 6;
        private Object channel_;

        public boolean hasChannel() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * Lazily decodes field 6 with the same valid-UTF-8 caching rule.
         */
        public String getChannel() {
            Object ref = channel_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    channel_ = s;
                }
                return s;
            }
        }

        public ByteString getChannelBytes() {
            Object ref = channel_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                channel_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TOKEN_FIELD_NUMBER = 7;
        private Object token_;

        public boolean hasToken() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * Lazily decodes field 7; invalid bytes are left as bytes.
         */
        public String getToken() {
            Object ref = token_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    token_ = s;
                }
                return s;
            }
        }

        public ByteString getTokenBytes() {
            Object ref = token_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                token_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int APPID_FIELD_NUMBER = 8;
        private int appID_;

        public boolean hasAppID() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        public int getAppID() {
            return appID_;
        }

        public static final int STAGE_FIELD_NUMBER = 9;
        private int stage_;

        public boolean hasStage() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        public int getStage() {
            return stage_;
        }

        public static final int UNIQUEID_FIELD_NUMBER = 10;
        /**
         * 64-bit value for field 10, 0 when absent.
         */
        private long uniqueId_;

        public boolean hasUniqueId() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        public long getUniqueId() {
            return uniqueId_;
        }

        public static final int SUBAPPID_FIELD_NUMBER = 11;
        private int subAppID_;

        public boolean hasSubAppID() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        public int getSubAppID() {
            return subAppID_;
        }

        public static final int THIRDDEVICEID_FIELD_NUMBER = 12;
        private Object thirdDeviceId_;

        public boolean hasThirdDeviceId() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        /**
         * Lazily decodes field 12, caching only clean UTF-8.
         */
        public String getThirdDeviceId() {
            Object ref = thirdDeviceId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    thirdDeviceId_ = s;
                }
                return s;
            }
        }

        public ByteString getThirdDeviceIdBytes() {
            Object ref = thirdDeviceId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                thirdDeviceId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int LANGUAGE_FIELD_NUMBER = 13;
        private Object language_;

        public boolean hasLanguage() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        /**
         * Lazily decodes field 13.
         */
        public String getLanguage() {
            Object ref = language_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    language_ = s;
                }
                return s;
            }
        }

        public ByteString getLanguageBytes() {
            Object ref = language_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                language_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int FROMAPP_FIELD_NUMBER = 14;
        private Object fromApp_;

        public boolean hasFromApp() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }

        /**
         * Lazily decodes field 14.
         */
        public String getFromApp() {
            Object ref = fromApp_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    fromApp_ = s;
                }
                return s;
            }
        }

        public ByteString getFromAppBytes() {
            Object ref = fromApp_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                fromApp_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TIMEZONE_FIELD_NUMBER = 15;
        private Object timezone_;

        public boolean hasTimezone() {
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }

        /**
         * Lazily decodes field 15.
         */
        public String getTimezone() {
            Object ref = timezone_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    timezone_ = s;
                }
                return s;
            }
        }

        public ByteString getTimezoneBytes() {
            Object ref = timezone_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                timezone_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Defaults for all fifteen fields; numeric ones are 0 or 0L and strings are "".
         */
        private void initFields() {
            clientVersion_ = 0;
            deviceID_ = "";
            deviceType_ = "";
            sessionKey_ = "";
            uid_ = 0L;
            channel_ = "";
            token_ = "";
            appID_ = 0;
            stage_ = 0;
            uniqueId_ = 0L;
            subAppID_ = 0;
            thirdDeviceId_ = "";
            language_ = "";
            fromApp_ = "";
            timezone_ = "";
        }

        /**
         * -1 until first checked, then 1; none of the fifteen fields is required.
         */
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the set fields in order 1 to 15 and then the unknown bytes; string fields go
         * through their bytes getters, which leaves them cached as bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fills the size cache before writing.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, clientVersion_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getDeviceIDBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getDeviceTypeBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getSessionKeyBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt64(5, uid_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBytes(6, getChannelBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(7, getTokenBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeInt32(8, appID_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeInt32(9, stage_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeInt64(10, uniqueId_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeInt32(11, subAppID_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeBytes(12, getThirdDeviceIdBytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeBytes(13, getLanguageBytes());
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeBytes(14, getFromAppBytes());
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                output.writeBytes(15, getTimezoneBytes());
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Sums tag and payload sizes of the set fields. Example: uid 123456789 alone costs 1 tag
         * byte plus 4 varint bytes (the value is below 2^28) = 5; adding language "en" costs 1 + 1
         * + 2 = 4, giving 9.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, clientVersion_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getDeviceIDBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getDeviceTypeBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getSessionKeyBytes());
            }
            // int64 varints take 1 to 10 bytes; any negative uid takes all 10.
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeInt64Size(5, uid_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeBytesSize(6, getChannelBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeBytesSize(7, getTokenBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeInt32Size(8, appID_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeInt32Size(9, stage_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream
                        .computeInt64Size(10, uniqueId_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += CodedOutputStream
                        .computeInt32Size(11, subAppID_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += CodedOutputStream
                        .computeBytesSize(12, getThirdDeviceIdBytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += CodedOutputStream
                        .computeBytesSize(13, getLanguageBytes());
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += CodedOutputStream
                        .computeBytesSize(14, getFromAppBytes());
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                size += CodedOutputStream
                        .computeBytesSize(15, getTimezoneBytes());
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @java.lang.Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }


        /**
         * All parseFrom overloads delegate to PARSER and throw on malformed input.
         */
        public static head parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static head parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static head parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static head parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static head parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static head parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed head; returns null if the stream is already at its end.
         */
        public static head parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static head parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static head parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static head parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * New builder seeded with every field the prototype has set, plus its unknown bytes.
         */
        public static Builder newBuilder(head prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart of head using the same fifteen bits; string fields hold a String or
         * ByteString like the message's.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        head, Builder>
                implements headOrBuilder {
            private int bitField0_;
            // Construct using com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf.head.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }


            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets all fifteen fields to their defaults and clears each bit, so the builder
             * matches a fresh one apart from base-class state cleared by super.clear.
             */
            public Builder clear() {
                super.clear();
                clientVersion_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                deviceID_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                deviceType_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                sessionKey_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                uid_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000010);
                channel_ = "";
                bitField0_ = (bitField0_ & ~0x00000020);
                token_ = "";
                bitField0_ = (bitField0_ & ~0x00000040);
                appID_ = 0;
                bitField0_ = (bitField0_ & ~0x00000080);
                stage_ = 0;
                bitField0_ = (bitField0_ & ~0x00000100);
                uniqueId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000200);
                subAppID_ = 0;
                bitField0_ = (bitField0_ & ~0x00000400);
                thirdDeviceId_ = "";
                bitField0_ = (bitField0_ & ~0x00000800);
                language_ = "";
                bitField0_ = (bitField0_ & ~0x00001000);
                fromApp_ = "";
                bitField0_ = (bitField0_ & ~0x00002000);
                timezone_ = "";
                bitField0_ = (bitField0_ & ~0x00004000);
                return this;
            }

            /**
             * Snapshot then merge into a new builder, giving an independent copy.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public head getDefaultInstanceForType() {
                return head.getDefaultInstance();
            }

            /**
             * The initialization check always passes, so build never throws for this type.
             */
            public head build() {
                head result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every field and its bit into a new head; strings keep their current form and
             * are passed by reference.
             */
            public head buildPartial() {
                head result = new head(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.clientVersion_ = clientVersion_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.deviceID_ = deviceID_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.deviceType_ = deviceType_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.sessionKey_ = sessionKey_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.uid_ = uid_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.channel_ = channel_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.token_ = token_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.appID_ = appID_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.stage_ = stage_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.uniqueId_ = uniqueId_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.subAppID_ = subAppID_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.thirdDeviceId_ = thirdDeviceId_;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.language_ = language_;
                if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
                    to_bitField0_ |= 0x00002000;
                }
                result.fromApp_ = fromApp_;
                if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
                    to_bitField0_ |= 0x00004000;
                }
                result.timezone_ = timezone_;
                result.bitField0_ = to_bitField0_;
                return result;
            }


            private void maybeForceBuilderInitialization() {
            }

            private int clientVersion_;

            public boolean hasClientVersion() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getClientVersion() {
                return clientVersion_;
            }

            /**
             * Marks field 1 present together with its value.
             */
            public Builder setClientVersion(int value) {
                bitField0_ |= 0x00000001;
                clientVersion_ = value;

                return this;
            }

            public Builder clearClientVersion() {
                bitField0_ = (bitField0_ & ~0x00000001);
                clientVersion_ = 0;

                return this;
            }

            private Object deviceID_ = "";

            public boolean hasDeviceID() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Lazily decodes deviceID bytes; caches only a valid UTF-8 result.
             */
            public String getDeviceID() {
                Object ref = deviceID_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        deviceID_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Caches the UTF-8 encoding of a String deviceID.
             */
            public ByteString getDeviceIDBytes() {
                Object ref = deviceID_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    deviceID_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null is rejected; the empty string still sets bit 0x2 and is written.
             */
            public Builder setDeviceID(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                deviceID_ = value;

                return this;
            }

            /**
             * Clears bit 0x2 and restores "", the default instance's value.
             */
            public Builder clearDeviceID() {
                bitField0_ = (bitField0_ & ~0x00000002);
                deviceID_ = getDefaultInstance().getDeviceID();

                return this;
            }

            /**
             * Stores bytes without a UTF-8 check; they are decoded on the next getDeviceID.
             */
            public Builder setDeviceIDBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                deviceID_ = value;

                return this;
            }

            private Object deviceType_ = "";

            public boolean hasDeviceType() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public String getDeviceType() {
                Object ref = deviceType_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        deviceType_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getDeviceTypeBytes() {
                Object ref = deviceType_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    deviceType_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null is rejected; sets bit 0x4.
             */
            public Builder setDeviceType(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                deviceType_ = value;

                return this;
            }

            /**
             * Clears bit 0x4 and restores the empty default.
             */
            public Builder clearDeviceType() {
                bitField0_ = (bitField0_ & ~0x00000004);
                deviceType_ = getDefaultInstance().getDeviceType();

                return this;
            }

            public Builder setDeviceTypeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                deviceType_ = value;

                return this;
            }

            private Object sessionKey_ = "";

            public boolean hasSessionKey() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public String getSessionKey() {
                Object ref = sessionKey_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        sessionKey_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getSessionKeyBytes() {
                Object ref = sessionKey_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    sessionKey_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null is rejected; sets bit 0x8.
             */
            public Builder setSessionKey(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                sessionKey_ = value;

                return this;
            }

            /**
             * Clears bit 0x8 and restores the empty default.
             */
            public Builder clearSessionKey() {
                bitField0_ = (bitField0_ & ~0x00000008);
                sessionKey_ = getDefaultInstance().getSessionKey();

                return this;
            }

            /**
             * Raw bytes for field 4, stored unchecked.
             */
            public Builder setSessionKeyBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                sessionKey_ = value;

                return this;
            }

            private long uid_;

            public boolean hasUid() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public long getUid() {
                return uid_;
            }

            /**
             * Marks uid present (bit 0x10) along with the value.
             */
            public Builder setUid(long value) {
                bitField0_ |= 0x00000010;
                uid_ = value;

                return this;
            }

            /**
             * Clears bit 0x10 and resets uid to 0L.
             */
            public Builder clearUid() {
                bitField0_ = (bitField0_ & ~0x00000010);
                uid_ = 0L;

                return this;
            }

            private Object channel_ = "";

            public boolean hasChannel() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            public String getChannel() {
                Object ref = channel_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        channel_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getChannelBytes() {
                Object ref = channel_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    channel_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null is rejected; sets bit 0x20.
             */
            public Builder setChannel(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                channel_ = value;

                return this;
            }

            /**
             * Clears bit 0x20 and restores "".
             */
            public Builder clearChannel() {
                bitField0_ = (bitField0_ & ~0x00000020);
                channel_ = getDefaultInstance().getChannel();

                return this;
            }

            public Builder setChannelBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                channel_ = value;

                return this;
            }

            private Object token_ = "";

            public boolean hasToken() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            public String getToken() {
                Object ref = token_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        token_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getTokenBytes() {
                Object ref = token_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    token_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null is rejected; sets bit 0x40.
             */
            public Builder setToken(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                token_ = value;

                return this;
            }

            /**
             * Clears bit 0x40 and restores "".
             */
            public Builder clearToken() {
                bitField0_ = (bitField0_ & ~0x00000040);
                token_ = getDefaultInstance().getToken();

                return this;
            }

            public Builder setTokenBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                token_ = value;

                return this;
            }

            private int appID_;

            public boolean hasAppID() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            public int getAppID() {
                return appID_;
            }

            /**
             * Marks appID present (bit 0x80).
             */
            public Builder setAppID(int value) {
                bitField0_ |= 0x00000080;
                appID_ = value;

                return this;
            }

            public Builder clearAppID() {
                bitField0_ = (bitField0_ & ~0x00000080);
                appID_ = 0;

                return this;
            }

            private int stage_;

            public boolean hasStage() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            public int getStage() {
                return stage_;
            }

            /**
             * Marks stage present (bit 0x100).
             */
            public Builder setStage(int value) {
                bitField0_ |= 0x00000100;
                stage_ = value;

                return this;
            }

            public Builder clearStage() {
                bitField0_ = (bitField0_ & ~0x00000100);
                stage_ = 0;

                return this;
            }

            private long uniqueId_;

            public boolean hasUniqueId() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            public long getUniqueId() {
                return uniqueId_;
            }

            /**
             * Marks uniqueId present (bit 0x200).
             */
            public Builder setUniqueId(long value) {
                bitField0_ |= 0x00000200;
                uniqueId_ = value;

                return this;
            }

            public Builder clearUniqueId() {
                bitField0_ = (bitField0_ & ~0x00000200);
                uniqueId_ = 0L;

                return this;
            }

            private int subAppID_;

            public boolean hasSubAppID() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            public int getSubAppID() {
                return subAppID_;
            }

            /**
             * Marks subAppID present (bit 0x400).
             */
            public Builder setSubAppID(int value) {
                bitField0_ |= 0x00000400;
                subAppID_ = value;

                return this;
            }

            public Builder clearSubAppID() {
                bitField0_ = (bitField0_ & ~0x00000400);
                subAppID_ = 0;

                return this;
            }

            private Object thirdDeviceId_ = "";

            public boolean hasThirdDeviceId() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }

            public String getThirdDeviceId() {
                Object ref = thirdDeviceId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        thirdDeviceId_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getThirdDeviceIdBytes() {
                Object ref = thirdDeviceId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    thirdDeviceId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null is rejected; sets bit 0x800.
             */
            public Builder setThirdDeviceId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                thirdDeviceId_ = value;

                return this;
            }

            public Builder clearThirdDeviceId() {
                bitField0_ = (bitField0_ & ~0x00000800);
                thirdDeviceId_ = getDefaultInstance().getThirdDeviceId();

                return this;
            }

            public Builder setThirdDeviceIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                thirdDeviceId_ = value;

                return this;
            }

            private Object language_ = "";

            public boolean hasLanguage() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }

            public String getLanguage() {
                Object ref = language_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        language_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getLanguageBytes() {
                Object ref = language_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    language_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null is rejected; sets bit 0x1000.
             */
            public Builder setLanguage(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                language_ = value;

                return this;
            }

            public Builder clearLanguage() {
                bitField0_ = (bitField0_ & ~0x00001000);
                language_ = getDefaultInstance().getLanguage();

                return this;
            }

            public Builder setLanguageBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                language_ = value;

                return this;
            }

            private Object fromApp_ = "";

            public boolean hasFromApp() {
                return ((bitField0_ & 0x00002000) == 0x00002000);
            }

            public String getFromApp() {
                Object ref = fromApp_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        fromApp_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getFromAppBytes() {
                Object ref = fromApp_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    fromApp_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null is rejected; sets bit 0x2000.
             */
            public Builder setFromApp(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00002000;
                fromApp_ = value;

                return this;
            }

            public Builder clearFromApp() {
                bitField0_ = (bitField0_ & ~0x00002000);
                fromApp_ = getDefaultInstance().getFromApp();

                return this;
            }

            public Builder setFromAppBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00002000;
                fromApp_ = value;

                return this;
            }

            private Object timezone_ = "";

            public boolean hasTimezone() {
                return ((bitField0_ & 0x00004000) == 0x00004000);
            }

            public String getTimezone() {
                Object ref = timezone_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        timezone_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getTimezoneBytes() {
                Object ref = timezone_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    timezone_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null is rejected; sets bit 0x4000, the highest bit this message uses.
             */
            public Builder setTimezone(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00004000;
                timezone_ = value;

                return this;
            }

            /**
             * Clears bit 0x4000 and restores "".
             */
            public Builder clearTimezone() {
                bitField0_ = (bitField0_ & ~0x00004000);
                timezone_ = getDefaultInstance().getTimezone();

                return this;
            }

            public Builder setTimezoneBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00004000;
                timezone_ = value;

                return this;
            }

            /**
             * Overlays every field other has set. Numbers go through their setters; strings are
             * copied in their internal form, String or bytes, by setting the bit and assigning
             * directly. Example: a builder with uid 1 and language "zh" merged with a head holding
             * only uid 2 ends with uid 2 and language "zh".
             */
            public Builder mergeFrom(head other) {
                if (other == head.getDefaultInstance()) return this;
                if (other.hasClientVersion()) {
                    setClientVersion(other.getClientVersion());
                }
                if (other.hasDeviceID()) {
                    bitField0_ |= 0x00000002;
                    deviceID_ = other.deviceID_;

                }
                if (other.hasDeviceType()) {
                    bitField0_ |= 0x00000004;
                    deviceType_ = other.deviceType_;

                }
                if (other.hasSessionKey()) {
                    bitField0_ |= 0x00000008;
                    sessionKey_ = other.sessionKey_;

                }
                if (other.hasUid()) {
                    setUid(other.getUid());
                }
                if (other.hasChannel()) {
                    bitField0_ |= 0x00000020;
                    channel_ = other.channel_;

                }
                if (other.hasToken()) {
                    bitField0_ |= 0x00000040;
                    token_ = other.token_;

                }
                if (other.hasAppID()) {
                    setAppID(other.getAppID());
                }
                if (other.hasStage()) {
                    setStage(other.getStage());
                }
                if (other.hasUniqueId()) {
                    setUniqueId(other.getUniqueId());
                }
                if (other.hasSubAppID()) {
                    setSubAppID(other.getSubAppID());
                }
                if (other.hasThirdDeviceId()) {
                    bitField0_ |= 0x00000800;
                    thirdDeviceId_ = other.thirdDeviceId_;

                }
                if (other.hasLanguage()) {
                    bitField0_ |= 0x00001000;
                    language_ = other.language_;

                }
                if (other.hasFromApp()) {
                    bitField0_ |= 0x00002000;
                    fromApp_ = other.fromApp_;

                }
                if (other.hasTimezone()) {
                    bitField0_ |= 0x00004000;
                    timezone_ = other.timezone_;

                }
                // Appends other's unknown bytes after the builder's own.
                this.setUnknownFields(
                        this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Stream merge that still merges the partial head from a failed parse before
             * rethrowing.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                head parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (head) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

        }

        static {
            // Creates the shared empty head.
            defaultInstance = new head(true);
            defaultInstance.initFields();
        }

    }

    /**
     * Read view of PushNetSceneSync: a key as bytes, a 64-bit selector and an ordered list of
     * syncWrap entries.
     */
    public interface PushNetSceneSyncOrBuilder extends MessageLiteOrBuilder {

        boolean hasNewkey();

        ByteString getNewkey();

        boolean hasSelector();

        long getSelector();

        List<syncWrap>
        getSyncDataList();

        syncWrap getSyncData(int index);

        int getSyncDataCount();
    }

    /**
     * Immutable message with newkey (field 1, bit 0x1), selector (field 2, bit 0x2) and a repeated
     * list of syncWrap under field 3. The list has no presence bit: it is always non-null and an
     * empty list is simply not written.
     */
    public static final class PushNetSceneSync extends
            GeneratedMessageLite
            implements PushNetSceneSyncOrBuilder {
        // Use PushNetSceneSync.newBuilder() to construct.
        private PushNetSceneSync(GeneratedMessageLite.Builder builder) {
            super(builder);
            // Takes the builder's unknown bytes; buildPartial sets the list and the other fields.
            this.unknownFields = builder.getUnknownFields();
        }

        private PushNetSceneSync(boolean noInit) {
            // Used only for the default instance, whose list becomes an empty immutable list in
            // initFields.
            this.unknownFields = ByteString.EMPTY;
        }

        private static final PushNetSceneSync defaultInstance;

        public static PushNetSceneSync getDefaultInstance() {
            return defaultInstance;
        }

        public PushNetSceneSync getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Unrecognised fields kept for re-serialization.
         */
        private final ByteString unknownFields;

        /**
         * Parses one sync push. Each field 3 occurrence appends one syncWrap in input order, while
         * the scalar fields keep their last occurrence.
         */
        private PushNetSceneSync(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            // Local flag: bit 0x4 records that syncData_ has been swapped for a private ArrayList
            // during this parse. It is separate from the message's presence mask.
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(
                    unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1, length-delimited: the key bytes.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            newkey_ = input.readBytes();
                            break;
                        }
                        // Tag 16 is (2 << 3) | 0: selector as a 64-bit varint.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            selector_ = input.readInt64();
                            break;
                        }
                        // Tag 26 is (3 << 3) | 2: one syncWrap entry.
                        case 26: {
                            // The first entry swaps the shared empty list for a new ArrayList;
                            // later entries reuse it.
                            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                                syncData_ = new ArrayList<syncWrap>();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            // Reads a length-prefixed syncWrap and appends it in input order.
                            syncData_.add(input.readMessage(syncWrap.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial message, with its list frozen by the finally block, goes out with
                // the exception.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure: wraps the list in an unmodifiable view so
                // neither the finished nor the partial message can be changed through
                // getSyncDataList.
                if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                    syncData_ = Collections.unmodifiableList(syncData_);
                }
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (java.io.IOException e) {
                } finally {
                    // Set in finally so it is present even on the error path.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Parser behind the static parse methods; syncWrap.PARSER handles each list entry.
         */
        public static Parser<PushNetSceneSync> PARSER =
                new AbstractParser<PushNetSceneSync>() {
                    public PushNetSceneSync parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new PushNetSceneSync(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<PushNetSceneSync> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask for the two scalar fields only: 0x1 newkey, 0x2 selector.
         */
        private int bitField0_;
        public static final int NEWKEY_FIELD_NUMBER = 1;
        /**
         * Key bytes; ByteString.EMPTY when absent.
         */
        private ByteString newkey_;

        public boolean hasNewkey() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public ByteString getNewkey() {
            return newkey_;
        }

        public static final int SELECTOR_FIELD_NUMBER = 2;
        private long selector_;

        public boolean hasSelector() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public long getSelector() {
            return selector_;
        }

        public static final int SYNCDATA_FIELD_NUMBER = 3;
        /**
         * Always an immutable list after construction: either the shared empty list or an
         * unmodifiable view.
         */
        private List<syncWrap> syncData_;

        /**
         * Returns the internal list itself; it cannot be modified through this reference.
         */
        public List<syncWrap> getSyncDataList() {
            return syncData_;
        }

        /**
         * Same list typed through the read interface of its elements.
         */
        public
        List<? extends syncWrapOrBuilder>
        getSyncDataOrBuilderList() {
            return syncData_;
        }

        public int getSyncDataCount() {
            return syncData_.size();
        }

        /**
         * Throws IndexOutOfBoundsException for index < 0 or >= getSyncDataCount().
         */
        public syncWrap getSyncData(int index) {
            return syncData_.get(index);
        }

        public
        syncWrapOrBuilder getSyncDataOrBuilder(
                int index) {
            return syncData_.get(index);
        }

        /**
         * Defaults: empty key, selector 0 and the shared empty list.
         */
        private void initFields() {
            newkey_ = ByteString.EMPTY;
            selector_ = 0L;
            syncData_ = Collections.emptyList();
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Always ends up true; neither this message nor syncWrap has required fields.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes newkey and selector when set, then one field 3 entry per list element in list
         * order, then the unknown bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fills this message's size cache and, through computeMessageSize, each entry's,
            // before writing.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, newkey_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt64(2, selector_);
            }
            for (int i = 0; i < syncData_.size(); i++) {
                output.writeMessage(3, syncData_.get(i));
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: two entries, each cmd 1 with 4 raw bytes, have an inner size of 2 + 6 = 8, so
         * each costs 1 + 1 + 8 = 10; with selector 7 (1 + 1 = 2) the total is 22 bytes.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeBytesSize(1, newkey_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt64Size(2, selector_);
            }
            // Loops over the list by index and adds each entry's tag, length prefix and body.
            for (int i = 0; i < syncData_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(3, syncData_.get(i));
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @java.lang.Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }


        /**
         * All parseFrom overloads delegate to PARSER and throw on malformed input.
         */
        public static PushNetSceneSync parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PushNetSceneSync parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PushNetSceneSync parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PushNetSceneSync parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PushNetSceneSync parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static PushNetSceneSync parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed sync message; returns null if the stream is already at its
         * end.
         */
        public static PushNetSceneSync parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static PushNetSceneSync parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static PushNetSceneSync parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static PushNetSceneSync parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * New builder seeded from the prototype; with an empty builder list it takes the
         * prototype's list as it is, shared until first modified.
         */
        public static Builder newBuilder(PushNetSceneSync prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart. Bits 0x1 and 0x2 mark presence of the scalars; bit 0x4 means that
         * syncData_ is a private ArrayList this builder may modify in place.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        PushNetSceneSync, Builder>
                implements PushNetSceneSyncOrBuilder {
            private int bitField0_;
            // Construct using com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf.PushNetSceneSync.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }


            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets the scalars and their bits and replaces the list with the shared empty one,
             * clearing the ownership bit 0x4.
             */
            public Builder clear() {
                super.clear();
                newkey_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                selector_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                syncData_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            /**
             * Snapshot through buildPartial, which freezes the list, then merge into a new
             * builder; both share the frozen list until one of them copies it.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public PushNetSceneSync getDefaultInstanceForType() {
                return PushNetSceneSync.getDefaultInstance();
            }

            /**
             * The initialization check always passes here.
             */
            public PushNetSceneSync build() {
                PushNetSceneSync result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the scalars and their bits. If the builder owns a mutable list, it is wrapped
             * unmodifiable and the ownership bit is cleared, so the next list change in this
             * builder copies first and the built message stays unchanged.
             */
            public PushNetSceneSync buildPartial() {
                PushNetSceneSync result = new PushNetSceneSync(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.newkey_ = newkey_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.selector_ = selector_;
                // Uses the builder's own bitField0_, not from_bitField0_, because it also clears
                // the ownership bit on the builder.
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    syncData_ = Collections.unmodifiableList(syncData_);
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.syncData_ = syncData_;
                // Only the scalar presence bits reach the message; bit 0x4 is builder-only
                // bookkeeping.
                result.bitField0_ = to_bitField0_;
                return result;
            }


            private void maybeForceBuilderInitialization() {
            }

            private ByteString newkey_ = ByteString.EMPTY;

            public boolean hasNewkey() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public ByteString getNewkey() {
                return newkey_;
            }

            /**
             * Null is rejected; an empty ByteString still marks the key present.
             */
            public Builder setNewkey(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                newkey_ = value;

                return this;
            }

            /**
             * Clears bit 0x1 and restores the empty key from the default instance.
             */
            public Builder clearNewkey() {
                bitField0_ = (bitField0_ & ~0x00000001);
                newkey_ = getDefaultInstance().getNewkey();

                return this;
            }

            private long selector_;

            public boolean hasSelector() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public long getSelector() {
                return selector_;
            }

            /**
             * Marks selector present (bit 0x2) along with the value.
             */
            public Builder setSelector(long value) {
                bitField0_ |= 0x00000002;
                selector_ = value;

                return this;
            }

            public Builder clearSelector() {
                bitField0_ = (bitField0_ & ~0x00000002);
                selector_ = 0L;

                return this;
            }

            /**
             * Starts as the shared empty list, not owned; the first change replaces it with an
             * ArrayList copy.
             */
            private List<syncWrap> syncData_ = Collections.emptyList();

            /**
             * Copy-on-write guard: when the list is shared or immutable, it is copied into a new
             * ArrayList and bit 0x4 is set; when already owned, nothing happens. Every list
             * mutator calls this first.
             */
            private void ensureSyncDataIsMutable() {
                if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                    syncData_ = new ArrayList<syncWrap>(syncData_);
                    bitField0_ |= 0x00000004;
                }
            }

            /**
             * Read-only view over the builder's list; later builder changes show through it,
             * because it wraps rather than copies.
             */
            public List<syncWrap> getSyncDataList() {
                return Collections.unmodifiableList(syncData_);
            }

            public int getSyncDataCount() {
                return syncData_.size();
            }

            public syncWrap getSyncData(int index) {
                return syncData_.get(index);
            }

            /**
             * Replaces the entry at index after making the list private; an index outside 0 to
             * size - 1 throws IndexOutOfBoundsException.
             */
            public Builder setSyncData(
                    int index, syncWrap value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSyncDataIsMutable();
                syncData_.set(index, value);

                return this;
            }

            /**
             * Builds the entry now, so later edits to builderForValue do not reach this list.
             */
            public Builder setSyncData(
                    int index, syncWrap.Builder builderForValue) {
                ensureSyncDataIsMutable();
                syncData_.set(index, builderForValue.build());

                return this;
            }

            /**
             * Null is rejected; appends after making the list private.
             */
            public Builder addSyncData(syncWrap value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSyncDataIsMutable();
                syncData_.add(value);

                return this;
            }

            /**
             * Inserts at index, shifting later entries; index may equal the size to append.
             */
            public Builder addSyncData(
                    int index, syncWrap value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSyncDataIsMutable();
                syncData_.add(index, value);

                return this;
            }

            public Builder addSyncData(
                    syncWrap.Builder builderForValue) {
                ensureSyncDataIsMutable();
                syncData_.add(builderForValue.build());

                return this;
            }

            public Builder addSyncData(
                    int index, syncWrap.Builder builderForValue) {
                ensureSyncDataIsMutable();
                syncData_.add(index, builderForValue.build());

                return this;
            }

            /**
             * Makes the list private and hands it to the base-class helper, which appends every
             * element of values in iteration order.
             */
            public Builder addAllSyncData(
                    Iterable<? extends syncWrap> values) {
                ensureSyncDataIsMutable();
                super.addAll(values, syncData_);

                return this;
            }

            /**
             * Drops the list entirely by going back to the shared empty list and clearing the
             * ownership bit.
             */
            public Builder clearSyncData() {
                syncData_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            /**
             * Removes the entry at index after copying a shared list, so a built message using the
             * old list is left unchanged.
             */
            public Builder removeSyncData(int index) {
                ensureSyncDataIsMutable();
                syncData_.remove(index);

                return this;
            }

            /**
             * Overlays other's scalars and appends its entries. Example: an empty builder merged
             * with a message of two entries shares that message's immutable list; a later
             * addSyncData copies it into a new list of three.
             */
            public Builder mergeFrom(PushNetSceneSync other) {
                if (other == PushNetSceneSync.getDefaultInstance()) return this;
                if (other.hasNewkey()) {
                    setNewkey(other.getNewkey());
                }
                if (other.hasSelector()) {
                    setSelector(other.getSelector());
                }
                if (!other.syncData_.isEmpty()) {
                    // With nothing to keep, other's list is taken as it is and the ownership bit
                    // cleared, so the builder copies it before its first change.
                    if (syncData_.isEmpty()) {
                        syncData_ = other.syncData_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        // Otherwise the builder's list is made private and other's entries are
                        // appended after its own.
                        ensureSyncDataIsMutable();
                        syncData_.addAll(other.syncData_);
                    }

                }
                // Appends other's unknown bytes after the builder's own.
                this.setUnknownFields(
                        this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Stream merge; on a parse error the partial message, with the entries read so far, is
             * merged before rethrowing.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                PushNetSceneSync parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PushNetSceneSync) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

        }

        static {
            // Creates the shared empty sync message.
            defaultInstance = new PushNetSceneSync(true);
            defaultInstance.initFields();
        }

    }

    /**
     * Read view shared by syncWrap and its Builder: an integer command and its raw payload bytes.
     */
    public interface syncWrapOrBuilder extends MessageLiteOrBuilder {

        boolean hasCmd();

        int getCmd();

        boolean hasRawData();

        ByteString getRawData();
    }

    /**
     * Immutable message with cmd (field 1, bit 0x1) and rawData (field 2, bit 0x2); the payload is
     * carried as opaque bytes and not decoded here.
     */
    public static final class syncWrap extends
            GeneratedMessageLite
            implements syncWrapOrBuilder {
        // Use syncWrap.newBuilder() to construct.
        private syncWrap(GeneratedMessageLite.Builder builder) {
            super(builder);
            // Copies the builder's unknown bytes.
            this.unknownFields = builder.getUnknownFields();
        }

        private syncWrap(boolean noInit) {
            // Used only by the static block for the default instance.
            this.unknownFields = ByteString.EMPTY;
        }

        private static final syncWrap defaultInstance;

        public static syncWrap getDefaultInstance() {
            return defaultInstance;
        }

        public syncWrap getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Unrecognised fields kept for re-serialization.
         */
        private final ByteString unknownFields;

        /**
         * Parses one entry; a repeated field keeps its last occurrence.
         */
        private syncWrap(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Defaults: cmd 0 and an empty payload.
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unknown tags are kept; a false result marks an end-group tag.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1, the command, as an int32 varint.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            cmd_ = input.readInt32();
                            break;
                        }
                        // Tag 18 is field 2, length-delimited: the payload bytes.
                        case 18: {
                            bitField0_ |= 0x00000002;
                            rawData_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial entry travels with the exception.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (java.io.IOException e) {
                } finally {
                    // Set in finally so the partial entry still has unknown bytes.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Parser used by the static methods and by PushNetSceneSync for each field 3 entry.
         */
        public static Parser<syncWrap> PARSER =
                new AbstractParser<syncWrap>() {
                    public syncWrap parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new syncWrap(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<syncWrap> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask: 0x1 cmd, 0x2 rawData.
         */
        private int bitField0_;
        public static final int CMD_FIELD_NUMBER = 1;
        private int cmd_;

        public boolean hasCmd() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getCmd() {
            return cmd_;
        }

        public static final int RAWDATA_FIELD_NUMBER = 2;
        private ByteString rawData_;

        public boolean hasRawData() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public ByteString getRawData() {
            // Never null; ByteString.EMPTY when absent.
            return rawData_;
        }

        private void initFields() {
            cmd_ = 0;
            rawData_ = ByteString.EMPTY;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Always true after the first call; no required fields.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes cmd then rawData when set, then the unknown bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, cmd_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, rawData_);
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: cmd 1 with 4 payload bytes gives 1 + 1 for cmd and 1 + 1 + 4 for the payload, 8
         * bytes, the body size PushNetSceneSync uses when it writes the length prefix.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, cmd_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, rawData_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @java.lang.Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }


        /**
         * All parseFrom overloads delegate to PARSER and throw on malformed input.
         */
        public static syncWrap parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static syncWrap parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static syncWrap parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static syncWrap parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static syncWrap parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static syncWrap parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed entry; returns null at a clean end of stream.
         */
        public static syncWrap parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static syncWrap parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static syncWrap parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static syncWrap parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * New builder seeded with the prototype's set fields.
         */
        public static Builder newBuilder(syncWrap prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart of syncWrap; set and clear change the value and its bit together.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        syncWrap, Builder>
                implements syncWrapOrBuilder {
            private int bitField0_;
            // Construct using com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf.syncWrap.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }


            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets both fields and their bits.
             */
            public Builder clear() {
                super.clear();
                cmd_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                rawData_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public syncWrap getDefaultInstanceForType() {
                return syncWrap.getDefaultInstance();
            }

            public syncWrap build() {
                syncWrap result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies both values and bits into a new entry; the payload is passed by reference.
             */
            public syncWrap buildPartial() {
                syncWrap result = new syncWrap(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.cmd_ = cmd_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.rawData_ = rawData_;
                result.bitField0_ = to_bitField0_;
                return result;
            }


            private void maybeForceBuilderInitialization() {
            }

            private int cmd_;

            public boolean hasCmd() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getCmd() {
                return cmd_;
            }

            /**
             * Marks cmd present even for 0.
             */
            public Builder setCmd(int value) {
                bitField0_ |= 0x00000001;
                cmd_ = value;

                return this;
            }

            public Builder clearCmd() {
                bitField0_ = (bitField0_ & ~0x00000001);
                cmd_ = 0;

                return this;
            }

            private ByteString rawData_ = ByteString.EMPTY;

            public boolean hasRawData() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public ByteString getRawData() {
                return rawData_;
            }

            /**
             * Null is rejected; the empty payload still marks the field present.
             */
            public Builder setRawData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                rawData_ = value;

                return this;
            }

            /**
             * Clears bit 0x2 and restores the empty payload.
             */
            public Builder clearRawData() {
                bitField0_ = (bitField0_ & ~0x00000002);
                rawData_ = getDefaultInstance().getRawData();

                return this;
            }

            /**
             * Overlays set fields from other; the payload is replaced, not concatenated.
             */
            public Builder mergeFrom(syncWrap other) {
                if (other == syncWrap.getDefaultInstance()) return this;
                if (other.hasCmd()) {
                    setCmd(other.getCmd());
                }
                if (other.hasRawData()) {
                    setRawData(other.getRawData());
                }
                this.setUnknownFields(
                        this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Stream merge that keeps fields read before a parse error, then rethrows.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                syncWrap parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (syncWrap) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

        }

        static {
            // Creates the shared empty entry when the class loads.
            defaultInstance = new syncWrap(true);
            defaultInstance.initFields();
        }

    }

}
