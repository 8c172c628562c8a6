/*
 * Defines four protocol buffer lite messages, two named as requests and two as responses, each
 * with an immutable message class, a Builder and a read-only OrBuilder interface. Bytes come in
 * through the static parseFrom and parseDelimitedFrom methods. These hand the bytes to each
 * class's PARSER, whose private stream constructor reads tags in a loop, fills fields, sets
 * presence bits in bitField0_ and keeps unrecognized fields as raw bytes. Outgoing messages are
 * assembled in a Builder, frozen by buildPartial or build, and written by writeTo after
 * getSerializedSize has cached the size. In a message a bit marks a set optional field, while in a
 * Builder the bit for a repeated field marks that its list is a private ArrayList that may be
 * changed in place.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the nested message types; it keeps no state of its own, and its private constructor
 * keeps it from being instantiated.
 */
public final class ZYRecommendBusinessPtlbuf {
    private ZYRecommendBusinessPtlbuf() {}

    /**
     * The body is empty, so the registry passed in is left unchanged; none of the nested types
     * here declares an extension to add.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {}

    /**
     * Message with one optional nested head at field 1; once built or parsed, its fields are not
     * changed again, so instances can be shared freely between callers and the default instance.
     */
    public static final class RequestUserRelativeRecommendParty extends
            GeneratedMessageLite implements
            RequestUserRelativeRecommendPartyOrBuilder {
        private static final long serialVersionUID = 0L;

        // Use RequestUserRelativeRecommendParty.newBuilder() to construct.
        private RequestUserRelativeRecommendParty(GeneratedMessageLite.Builder<?, ?> builder) {
            // The base constructor receives the builder; the builder's unknown fields, for example
            // those gathered by mergeFrom, are then carried into the new message.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        private RequestUserRelativeRecommendParty(boolean noInit) {
            // Only the static initializer calls this constructor, for the default instance; its
            // fields are filled afterwards by initFields, and it never has unknown fields.
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Shared empty message; Builder.mergeFrom compares against it by identity to skip work, so
         * it must stay the single instance that getDefaultInstance returns.
         */
        private static final RequestUserRelativeRecommendParty defaultInstance;
        public static RequestUserRelativeRecommendParty getDefaultInstance() {
            return defaultInstance;
        }

        public RequestUserRelativeRecommendParty getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final ByteString unknownFields;
        private RequestUserRelativeRecommendParty(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Sets head_ to the head default instance first, so a stream without tag 10 still
            // leaves getHead returning a usable empty head.
            initFields();
            // Unrecognized fields are copied, tag and payload together, into this in-memory
            // buffer, so writeTo can later put them back on the wire unchanged.
            ByteString.Output unknownFieldsOutput =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at end of input; any other tag is the field number shifted
                    // left three bits plus the wire type, so field 1 sent length-delimited gives 1
                    // << 3 | 2 = 10.
                    int tag = input.readTag();
                    // Java matches case labels regardless of their order, so placing default
                    // before case 10 does not change which branch a tag takes.
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Any tag other than 0 and 10, such as a varint on field 5 (tag 40),
                            // is copied into unknownFieldsCodedOutput; a false return from
                            // parseUnknownField ends the loop.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            // If head already appeared earlier in the same stream, the new entry
                            // is merged into the old one instead of replacing it. With two head
                            // entries, fields set in the second overwrite those of the first, and
                            // fields set only in the first are kept.
                            ZYBasicModelPtlbuf.head.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                subBuilder = head_.toBuilder();
                            }
                            head_ = input.readMessage(ZYBasicModelPtlbuf.head.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(head_);
                                head_ = subBuilder.buildPartial();
                            }
                            // The bit is set only after readMessage returns, so if reading the
                            // nested message throws, hasHead and head_ stay as they were before
                            // this entry.
                            bitField0_ |= 0x00000001;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled message travels with the exception, so Builder.mergeFrom can
                // still keep every field read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are rewrapped as InvalidProtocolBufferException, so this
                // constructor throws only the one checked type that parsePartialFrom declares.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    // The coded output buffers bytes internally; flushing moves anything still
                    // buffered into unknownFieldsOutput before it is turned into a ByteString.
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    // Assigned in the innermost finally so the final unknownFields field gets a
                    // value on every path, including when parsing throws part way through.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                // Runs last on every exit path, after the unknown fields have been fixed in place.
                makeExtensionsImmutable();
            }
        }
        /**
         * Every static parseFrom overload goes through this parser. parsePartialFrom builds the
         * message straight from the stream via the private constructor, and AbstractParser's
         * parseFrom variants add the initialization check, which always passes for this message.
         */
        public static Parser<RequestUserRelativeRecommendParty> PARSER =
                new AbstractParser<RequestUserRelativeRecommendParty>() {
                    public RequestUserRelativeRecommendParty parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new RequestUserRelativeRecommendParty(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public Parser<RequestUserRelativeRecommendParty> getParserForType() {
            return PARSER;
        }

        /**
         * Bit 0x1 records whether head was set; head_ alone cannot tell, because an unset head
         * still holds the head default instance.
         */
        private int bitField0_;
        // optional .com.dorvinia.zhiya.protocol.head head = 1;
        public static final int HEAD_FIELD_NUMBER = 1;
        private ZYBasicModelPtlbuf.head head_;
        /**
         * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
         */
        public boolean hasHead() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
         */
        public ZYBasicModelPtlbuf.head getHead() {
            // Returns head_ whatever the presence bit says; use hasHead to tell a head that was
            // never sent from one sent with default values.
            return head_;
        }

        /**
         * -1 means not yet checked and 1 means initialized; the message has no required fields, so
         * the first check always stores 1.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Called first so that this message's size and each nested message's size are computed
            // and cached once; writeMessage then needs the nested size for its length prefix and
            // finds it cached.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Field 1 is written only when its bit is set, so a head that was never set is not
                // put on the wire at all.
                output.writeMessage(1, head_);
            }
            // Unknown fields kept from parsing or merging are appended after the known fields, so
            // a message that is parsed and rewritten keeps fields this class does not know.
            output.writeRawBytes(unknownFields);
        }

        /**
         * -1 marks the size as not yet computed; the cache is never reset, which holds because the
         * fields no longer change once buildPartial or the parse constructor has returned.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // computeMessageSize adds one tag byte, the varint length prefix and the nested
                // size: a head whose own size is 3 bytes costs 1 + 1 + 3 = 5 bytes here.
                size += CodedOutputStream
                        .computeMessageSize(1, head_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private void initFields() {
            // Called by the parse constructor and for the default instance, so head_ starts as the
            // empty head rather than null.
            head_ = ZYBasicModelPtlbuf.head.getDefaultInstance();
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            // Java serialization writes whatever object the base class returns here in place of
            // this message's own fields.
            return super.writeReplace();
        }

        public static RequestUserRelativeRecommendParty parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Each parseFrom overload forwards to PARSER; those without a registry parse with an
            // empty one, and malformed bytes raise InvalidProtocolBufferException.
            return PARSER.parseFrom(data);
        }
        public static RequestUserRelativeRecommendParty parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RequestUserRelativeRecommendParty parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RequestUserRelativeRecommendParty parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RequestUserRelativeRecommendParty parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static RequestUserRelativeRecommendParty parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads a varint length and then exactly that many bytes, so several messages can be read
         * one after another from one stream; if the stream is already at its end it returns null.
         */
        public static RequestUserRelativeRecommendParty parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static RequestUserRelativeRecommendParty parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        /**
         * Reads until the stream reports tag 0, so when this message sits inside a larger stream
         * the caller must bound the input, for example with a push limit.
         */
        public static RequestUserRelativeRecommendParty parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static RequestUserRelativeRecommendParty parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Each call returns a fresh Builder with head unset and no unknown fields.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * Copies the prototype's set fields and unknown fields into a new Builder through
         * mergeFrom; passing the default instance returns an empty Builder straight away.
         */
        public static Builder newBuilder(RequestUserRelativeRecommendParty prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart of the message with its own head_ and bitField0_; buildPartial
         * copies them into a new message, so changes made after building do not reach messages
         * already built.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        RequestUserRelativeRecommendParty, Builder>
                implements
                RequestUserRelativeRecommendPartyOrBuilder {
            private Builder() {
                // The method called here has an empty body, so construction only runs the field
                // initializers below.
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }
            private static Builder create() {
                return new Builder();
            }
            /**
             * Resets head to the empty default and drops its presence bit; super.clear() resets
             * the state kept in the base class.
             */
            public Builder clear() {
                super.clear();
                head_ = ZYBasicModelPtlbuf.head.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            /**
             * Copies through buildPartial, which skips the initialization check, so clone works on
             * any builder state.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public RequestUserRelativeRecommendParty getDefaultInstanceForType() {
                return RequestUserRelativeRecommendParty.getDefaultInstance();
            }

            /**
             * Throws only when isInitialized fails, which cannot happen for this message, so build
             * and buildPartial give the same result here.
             */
            public RequestUserRelativeRecommendParty build() {
                RequestUserRelativeRecommendParty result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public RequestUserRelativeRecommendParty buildPartial() {
                // The builder constructor copies the unknown fields; the loop below then carries
                // over only the presence bits that are set.
                RequestUserRelativeRecommendParty result = new RequestUserRelativeRecommendParty(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // to_bitField0_ is rebuilt bit by bit instead of copied, so builder-only bits
                // never reach the message; here bit 0x1 maps onto the same bit.
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.head_ = head_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(RequestUserRelativeRecommendParty other) {
                // The identity check is a shortcut only; merging a distinct but empty message
                // still runs the steps below and leaves the builder unchanged.
                if (other == RequestUserRelativeRecommendParty.getDefaultInstance()) return this;
                // Only a head that is set in other is merged, so a missing head in other never
                // clears this builder's head.
                if (other.hasHead()) {
                    mergeHead(other.getHead());
                }
                // Unknown fields are concatenated, not replaced: merging two parsed messages that
                // each carry one unknown field leaves both in the builder, first this builder's,
                // then other's.
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            /**
             * No required fields exist, so this is always true and build never throws
             * newUninitializedMessageException for this type.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses into a temporary message and merges it in, so fields in the stream overwrite
             * or merge into what the builder already holds.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                RequestUserRelativeRecommendParty parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On failure the unfinished message from the exception is merged by the
                    // finally block before the exception continues, so fields read before the bad
                    // byte stay in the builder.
                    parsedMessage = (RequestUserRelativeRecommendParty) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // When no message is available, nothing is merged and the builder keeps its
                    // earlier state.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Bit 0x1 marks head as set in this builder; buildPartial copies it into the message's
             * own bitField0_.
             */
            private int bitField0_;

            // optional .com.dorvinia.zhiya.protocol.head head = 1;
            private ZYBasicModelPtlbuf.head head_ = ZYBasicModelPtlbuf.head.getDefaultInstance();
            /**
             * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
             */
            public boolean hasHead() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
             */
            public ZYBasicModelPtlbuf.head getHead() {
                return head_;
            }
            /**
             * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
             */
            public Builder setHead(ZYBasicModelPtlbuf.head value) {
                // Null is refused before any state changes, so this setter cannot leave head_
                // null; clearHead is the way to unset the field.
                if (value == null) {
                    throw new NullPointerException();
                }
                head_ = value;

                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
             */
            public Builder setHead(
                    ZYBasicModelPtlbuf.head.Builder builderForValue) {
                // The nested builder is built at once, so later changes to builderForValue do not
                // reach this builder; that build applies the head type's own initialization check.
                head_ = builderForValue.build();

                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
             */
            public Builder mergeHead(ZYBasicModelPtlbuf.head value) {
                // Merges field by field only when a head other than the default instance is
                // already set: with head A set, merging B keeps the fields of A that B leaves
                // unset. Otherwise value simply replaces head_, which also avoids building a copy
                // of the empty default.
                if (((bitField0_ & 0x00000001) == 0x00000001) &&
                        head_ != ZYBasicModelPtlbuf.head.getDefaultInstance()) {
                    head_ =
                            ZYBasicModelPtlbuf.head.newBuilder(head_).mergeFrom(value).buildPartial();
                } else {
                    head_ = value;
                }

                // The bit is set on both branches, so mergeHead always marks head as present, even
                // when value is the default instance.
                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
             */
            public Builder clearHead() {
                // Puts back the empty default instead of null, so getHead keeps returning a usable
                // head after clearing.
                head_ = ZYBasicModelPtlbuf.head.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }
        }

        static {
            // Runs when the class initializes; the noInit constructor skips field setup, so
            // initFields must follow before the default instance is handed out.
            defaultInstance = new RequestUserRelativeRecommendParty(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view that both the message and its Builder implement, so code that only reads head
     * can accept either.
     */
    public interface RequestUserRelativeRecommendPartyOrBuilder
            extends MessageLiteOrBuilder {

        // optional .com.dorvinia.zhiya.protocol.head head = 1;
        /**
         * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
         */
        boolean hasHead();
        /**
         * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
         */
        ZYBasicModelPtlbuf.head getHead();
    }

    /**
     * Message with an optional int32 rcode at field 1 and a repeated list of
     * UserRelativeRecommendParty messages at field 2; the list has no presence bit, only a size.
     */
    public static final class ResponseUserRelativeRecommendParty extends
            GeneratedMessageLite implements
            ResponseUserRelativeRecommendPartyOrBuilder {
        private static final long serialVersionUID = 0L;

        // Use ResponseUserRelativeRecommendParty.newBuilder() to construct.
        private ResponseUserRelativeRecommendParty(GeneratedMessageLite.Builder<?, ?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        private ResponseUserRelativeRecommendParty(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final ResponseUserRelativeRecommendParty defaultInstance;
        public static ResponseUserRelativeRecommendParty getDefaultInstance() {
            return defaultInstance;
        }

        public ResponseUserRelativeRecommendParty getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final ByteString unknownFields;
        private ResponseUserRelativeRecommendParty(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // initFields sets rcode_ to 0 and the list to the shared empty list, so a stream with
            // no field-2 entries allocates no list at all.
            initFields();
            // Local flag, bit 0x2, telling whether the list has been swapped for a fresh ArrayList
            // during this parse; it stops entries from being added to the shared empty list and
            // decides whether the finally block must wrap the list.
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFieldsOutput =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // Tag 8 is field 1 as a varint (1 << 3 | 0) and tag 18 is field 2
                    // length-delimited (2 << 3 | 2); any other tag goes to the unknown fields.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // An rcode sent with the wrong wire type, for example tag 10, does not
                            // match case 8 and is kept among the unknown fields instead of being
                            // read as rcode.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            // A repeated rcode entry overwrites the earlier value: entries 3 and
                            // then 7 leave getRcode returning 7.
                            rcode_ = input.readInt32();
                            break;
                        }
                        case 18: {
                            // The first field-2 entry allocates the ArrayList, and later entries
                            // append in wire order, so three entries give a list of size 3 in the
                            // order they were received.
                            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                                userRelativeRecommendParty_ = new java.util.ArrayList<ZYRecommendModelPtlbuf.UserRelativeRecommendParty>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            userRelativeRecommendParty_.add(input.readMessage(ZYRecommendModelPtlbuf.UserRelativeRecommendParty.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Wrapping happens in finally, so even an unfinished message attached to an
                // exception exposes a read-only list.
                if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                    userRelativeRecommendParty_ = Collections.unmodifiableList(userRelativeRecommendParty_);
                }
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }
        public static Parser<ResponseUserRelativeRecommendParty> PARSER =
                new AbstractParser<ResponseUserRelativeRecommendParty>() {
                    public ResponseUserRelativeRecommendParty parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new ResponseUserRelativeRecommendParty(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public Parser<ResponseUserRelativeRecommendParty> getParserForType() {
            return PARSER;
        }

        /**
         * Only bit 0x1, for rcode, is used in the message; whether the list is empty stands in for
         * presence.
         */
        private int bitField0_;
        // optional int32 rcode = 1;
        public static final int RCODE_FIELD_NUMBER = 1;
        private int rcode_;
        /**
         * <code>optional int32 rcode = 1;</code>
         */
        public boolean hasRcode() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional int32 rcode = 1;</code>
         */
        public int getRcode() {
            // Returns 0 when rcode was never set; use hasRcode to tell that from an rcode that was
            // sent as 0.
            return rcode_;
        }

        // repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;
        public static final int USERRELATIVERECOMMENDPARTY_FIELD_NUMBER = 2;
        private List<ZYRecommendModelPtlbuf.UserRelativeRecommendParty> userRelativeRecommendParty_;
        /**
         * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
         */
        public List<ZYRecommendModelPtlbuf.UserRelativeRecommendParty> getUserRelativeRecommendPartyList() {
            // The list returned is read-only: it is either the shared empty list or an
            // unmodifiable wrapper, so add or set on it throws UnsupportedOperationException.
            return userRelativeRecommendParty_;
        }
        /**
         * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
         */
        public List<? extends ZYRecommendModelPtlbuf.UserRelativeRecommendPartyOrBuilder>
        getUserRelativeRecommendPartyOrBuilderList() {
            // Same list object as getUserRelativeRecommendPartyList, typed as the OrBuilder view.
            return userRelativeRecommendParty_;
        }
        /**
         * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
         */
        public int getUserRelativeRecommendPartyCount() {
            return userRelativeRecommendParty_.size();
        }
        /**
         * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
         */
        public ZYRecommendModelPtlbuf.UserRelativeRecommendParty getUserRelativeRecommendParty(int index) {
            // Throws IndexOutOfBoundsException for an index outside 0 to count minus 1.
            return userRelativeRecommendParty_.get(index);
        }
        /**
         * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
         */
        public ZYRecommendModelPtlbuf.UserRelativeRecommendPartyOrBuilder getUserRelativeRecommendPartyOrBuilder(
                int index) {
            return userRelativeRecommendParty_.get(index);
        }

        private byte memoizedIsInitialized = -1;
        /**
         * The result is cached as 1 on the first call; with no required fields there is nothing
         * else to check.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // rcode is written as a plain int32 varint, so negative values take ten bytes on
                // the wire.
                output.writeInt32(1, rcode_);
            }
            // Each list element becomes its own field-2 entry in list order; an empty list writes
            // nothing, which matches a parse that saw no tag 18.
            for (int i = 0; i < userRelativeRecommendParty_.size(); i++) {
                output.writeMessage(2, userRelativeRecommendParty_.get(i));
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // computeInt32Size(1, 5) is 2 bytes, one tag byte plus one varint byte;
                // computeInt32Size(1, -1) is 11 because negative values are sign-extended to ten
                // varint bytes.
                size += CodedOutputStream
                        .computeInt32Size(1, rcode_);
            }
            // Every element adds its own tag, length prefix and body: two elements of 4 bytes each
            // add (1 + 1 + 4) * 2 = 12 bytes.
            for (int i = 0; i < userRelativeRecommendParty_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(2, userRelativeRecommendParty_.get(i));
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private void initFields() {
            rcode_ = 0;
            // Starts from the shared immutable empty list; the parse constructor only replaces it
            // once a field-2 entry arrives.
            userRelativeRecommendParty_ = java.util.Collections.emptyList();
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static ResponseUserRelativeRecommendParty parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ResponseUserRelativeRecommendParty parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ResponseUserRelativeRecommendParty parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ResponseUserRelativeRecommendParty parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ResponseUserRelativeRecommendParty parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static ResponseUserRelativeRecommendParty parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        public static ResponseUserRelativeRecommendParty parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static ResponseUserRelativeRecommendParty parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static ResponseUserRelativeRecommendParty parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static ResponseUserRelativeRecommendParty parseFrom(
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
        public static Builder newBuilder(ResponseUserRelativeRecommendParty prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder for this response. Bit 0x1 of its bitField0_ marks rcode as set, while bit 0x2
         * marks that the list is this builder's own ArrayList and may be changed in place.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ResponseUserRelativeRecommendParty, Builder>
                implements
                ResponseUserRelativeRecommendPartyOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }
            private static Builder create() {
                return new Builder();
            }
            /**
             * Puts back the shared empty list and clears the mutable bit, so the next add
             * allocates a fresh ArrayList instead of touching a list that an already built message
             * may still hold.
             */
            public Builder clear() {
                super.clear();
                rcode_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                userRelativeRecommendParty_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * buildPartial freezes the current list, so after clone both builders copy the list
             * before their next change and cannot affect each other.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public ResponseUserRelativeRecommendParty getDefaultInstanceForType() {
                return ResponseUserRelativeRecommendParty.getDefaultInstance();
            }

            public ResponseUserRelativeRecommendParty build() {
                ResponseUserRelativeRecommendParty result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public ResponseUserRelativeRecommendParty buildPartial() {
                ResponseUserRelativeRecommendParty result = new ResponseUserRelativeRecommendParty(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // Only the rcode bit is carried into the message; bit 0x2 is builder bookkeeping
                // and is never copied.
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.rcode_ = rcode_;
                // If the list is the builder's own ArrayList, it is wrapped read-only and the
                // mutable bit is cleared; the message then shares that list, and the builder's
                // next edit copies it first. Example: add A, build, add B, and the first message
                // still holds only A.
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    userRelativeRecommendParty_ = Collections.unmodifiableList(userRelativeRecommendParty_);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                // When the mutable bit was already clear, the list is the empty list or one shared
                // from another message, both read-only, so it is handed over as it is.
                result.userRelativeRecommendParty_ = userRelativeRecommendParty_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(ResponseUserRelativeRecommendParty other) {
                if (other == ResponseUserRelativeRecommendParty.getDefaultInstance()) return this;
                if (other.hasRcode()) {
                    setRcode(other.getRcode());
                }
                // An empty list in other is skipped entirely, leaving this builder's list and bits
                // untouched.
                if (!other.userRelativeRecommendParty_.isEmpty()) {
                    if (userRelativeRecommendParty_.isEmpty()) {
                        // When this builder has no entries, it shares other's read-only list
                        // instead of copying it; clearing the mutable bit makes the next change
                        // copy the list first, so other is never altered.
                        userRelativeRecommendParty_ = other.userRelativeRecommendParty_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        // Otherwise other's entries are appended after the existing ones: [A]
                        // merged with [B, C] gives [A, B, C].
                        ensureUserRelativeRecommendPartyIsMutable();
                        userRelativeRecommendParty_.addAll(other.userRelativeRecommendParty_);
                    }

                }
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ResponseUserRelativeRecommendParty parsedMessage = null;
                try {
                    // The private parse constructor does the reading; this builder only receives
                    // the finished or partial result through mergeFrom below.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ResponseUserRelativeRecommendParty) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Bit 0x1 marks rcode as set; bit 0x2 marks the list as a private ArrayList owned by
             * this builder.
             */
            private int bitField0_;

            // optional int32 rcode = 1;
            private int rcode_ ;
            /**
             * <code>optional int32 rcode = 1;</code>
             */
            public boolean hasRcode() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>optional int32 rcode = 1;</code>
             */
            public int getRcode() {
                return rcode_;
            }
            /**
             * <code>optional int32 rcode = 1;</code>
             */
            public Builder setRcode(int value) {
                // Setting 0 still marks rcode present, so it is written to the wire, unlike an
                // rcode that was never set.
                bitField0_ |= 0x00000001;
                rcode_ = value;

                return this;
            }
            /**
             * <code>optional int32 rcode = 1;</code>
             */
            public Builder clearRcode() {
                // Resets both the bit and the value, so getRcode returns 0 afterwards, as in a new
                // builder.
                bitField0_ = (bitField0_ & ~0x00000001);
                rcode_ = 0;

                return this;
            }

            // repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;
            private List<ZYRecommendModelPtlbuf.UserRelativeRecommendParty> userRelativeRecommendParty_ = java.util.Collections.emptyList();
            /**
             * Copies the current list into a new ArrayList before the first change after it was
             * empty, shared or frozen by buildPartial; each mutating method below calls this
             * before touching the list.
             */
            private void ensureUserRelativeRecommendPartyIsMutable() {
                if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                    userRelativeRecommendParty_ = new ArrayList<ZYRecommendModelPtlbuf.UserRelativeRecommendParty>(userRelativeRecommendParty_);
                    bitField0_ |= 0x00000002;
                }
            }

            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
             */
            public List<ZYRecommendModelPtlbuf.UserRelativeRecommendParty> getUserRelativeRecommendPartyList() {
                // The view wraps the current list object; if a later change first copies the list,
                // a view taken earlier keeps showing the old entries.
                return Collections.unmodifiableList(userRelativeRecommendParty_);
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
             */
            public int getUserRelativeRecommendPartyCount() {
                return userRelativeRecommendParty_.size();
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
             */
            public ZYRecommendModelPtlbuf.UserRelativeRecommendParty getUserRelativeRecommendParty(int index) {
                return userRelativeRecommendParty_.get(index);
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
             */
            public Builder setUserRelativeRecommendParty(
                    int index, ZYRecommendModelPtlbuf.UserRelativeRecommendParty value) {
                // Null elements are refused before the list is copied; an index out of range
                // instead fails inside set with IndexOutOfBoundsException.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureUserRelativeRecommendPartyIsMutable();
                userRelativeRecommendParty_.set(index, value);

                return this;
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
             */
            public Builder setUserRelativeRecommendParty(
                    int index, ZYRecommendModelPtlbuf.UserRelativeRecommendParty.Builder builderForValue) {
                ensureUserRelativeRecommendPartyIsMutable();
                // The element builder is built at this point, so later changes to builderForValue
                // are not seen in this list.
                userRelativeRecommendParty_.set(index, builderForValue.build());

                return this;
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
             */
            public Builder addUserRelativeRecommendParty(ZYRecommendModelPtlbuf.UserRelativeRecommendParty value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureUserRelativeRecommendPartyIsMutable();
                userRelativeRecommendParty_.add(value);

                return this;
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
             */
            public Builder addUserRelativeRecommendParty(
                    int index, ZYRecommendModelPtlbuf.UserRelativeRecommendParty value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureUserRelativeRecommendPartyIsMutable();
                // Inserts before the element now at index and shifts the rest up; index may equal
                // the count, which appends.
                userRelativeRecommendParty_.add(index, value);

                return this;
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
             */
            public Builder addUserRelativeRecommendParty(
                    ZYRecommendModelPtlbuf.UserRelativeRecommendParty.Builder builderForValue) {
                ensureUserRelativeRecommendPartyIsMutable();
                userRelativeRecommendParty_.add(builderForValue.build());

                return this;
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
             */
            public Builder addUserRelativeRecommendParty(
                    int index, ZYRecommendModelPtlbuf.UserRelativeRecommendParty.Builder builderForValue) {
                ensureUserRelativeRecommendPartyIsMutable();
                userRelativeRecommendParty_.add(index, builderForValue.build());

                return this;
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
             */
            public Builder addAllUserRelativeRecommendParty(
                    Iterable<? extends ZYRecommendModelPtlbuf.UserRelativeRecommendParty> values) {
                // The list is made mutable first so that GeneratedMessageLite.Builder.addAll never
                // writes into the shared empty list or into a list a built message holds.
                ensureUserRelativeRecommendPartyIsMutable();
                GeneratedMessageLite.Builder.addAll(
                        values, userRelativeRecommendParty_);

                return this;
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
             */
            public Builder clearUserRelativeRecommendParty() {
                // Drops the list rather than emptying it in place, because a built message may
                // share the current list.
                userRelativeRecommendParty_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);

                return this;
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
             */
            public Builder removeUserRelativeRecommendParty(int index) {
                ensureUserRelativeRecommendPartyIsMutable();
                // Removes the entry and shifts the later ones down by one; the copy made first
                // keeps any message that shares the old list unchanged.
                userRelativeRecommendParty_.remove(index);

                return this;
            }
        }

        static {
            // Runs when the class initializes; initFields gives the default instance rcode 0 and
            // the shared empty list.
            defaultInstance = new ResponseUserRelativeRecommendParty(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read view shared by the message and its Builder; it leaves out the OrBuilder-typed list
     * getters that the message also offers.
     */
    public interface ResponseUserRelativeRecommendPartyOrBuilder
            extends MessageLiteOrBuilder {

        // optional int32 rcode = 1;
        /**
         * <code>optional int32 rcode = 1;</code>
         */
        boolean hasRcode();
        /**
         * <code>optional int32 rcode = 1;</code>
         */
        int getRcode();

        // repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;
        /**
         * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
         */
        List<ZYRecommendModelPtlbuf.UserRelativeRecommendParty>
        getUserRelativeRecommendPartyList();
        /**
         * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
         */
        ZYRecommendModelPtlbuf.UserRelativeRecommendParty getUserRelativeRecommendParty(int index);
        /**
         * <code>repeated .com.dorvinia.zhiya.protocol.UserRelativeRecommendParty userRelativeRecommendParty = 2;</code>
         */
        int getUserRelativeRecommendPartyCount();
    }

    /**
     * Message with optional head at field 1, string topic at field 2 and int32 scene at field 3,
     * each tracked by its own bit: 0x1, 0x2 and 0x4.
     */
    public static final class RequestRecGroupsWithTopic extends
            GeneratedMessageLite implements
            RequestRecGroupsWithTopicOrBuilder {
        private static final long serialVersionUID = 0L;

        // Use RequestRecGroupsWithTopic.newBuilder() to construct.
        private RequestRecGroupsWithTopic(GeneratedMessageLite.Builder<?, ?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        private RequestRecGroupsWithTopic(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final RequestRecGroupsWithTopic defaultInstance;
        public static RequestRecGroupsWithTopic getDefaultInstance() {
            return defaultInstance;
        }

        public RequestRecGroupsWithTopic getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final ByteString unknownFields;
        private RequestRecGroupsWithTopic(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // initFields gives head the empty default, topic the empty String and scene 0 before
            // any tag is read.
            initFields();
            ByteString.Output unknownFieldsOutput =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // Tag 10 is head (field 1, length-delimited), 18 is topic (field 2,
                    // length-delimited) and 24 is scene (field 3, varint, 3 << 3 | 0).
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
                        case 10: {
                            ZYBasicModelPtlbuf.head.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                subBuilder = head_.toBuilder();
                            }
                            head_ = input.readMessage(ZYBasicModelPtlbuf.head.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(head_);
                                head_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        case 18: {
                            // The topic stays raw bytes and is not decoded here; decoding waits
                            // until getTopic, so bytes that are not valid UTF-8 still parse
                            // without error.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            topic_ = bs;
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            // As with the other scalars, a later scene entry overwrites an earlier
                            // one.
                            scene_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    // Reached whether the loop ended normally or by exception, so the unknown
                    // bytes gathered so far are always kept.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }
        public static Parser<RequestRecGroupsWithTopic> PARSER =
                new AbstractParser<RequestRecGroupsWithTopic>() {
                    public RequestRecGroupsWithTopic parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new RequestRecGroupsWithTopic(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public Parser<RequestRecGroupsWithTopic> getParserForType() {
            return PARSER;
        }

        private int bitField0_;
        // optional .com.dorvinia.zhiya.protocol.head head = 1;
        public static final int HEAD_FIELD_NUMBER = 1;
        private ZYBasicModelPtlbuf.head head_;
        /**
         * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
         */
        public boolean hasHead() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
         */
        public ZYBasicModelPtlbuf.head getHead() {
            return head_;
        }

        // optional string topic = 2;
        public static final int TOPIC_FIELD_NUMBER = 2;
        /**
         * Holds either a String or a ByteString, whichever form was last needed; both getters
         * convert the value and may swap the stored form.
         */
        private Object topic_;
        /**
         * <code>optional string topic = 2;</code>
         */
        public boolean hasTopic() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional string topic = 2;</code>
         */
        public String getTopic() {
            // Decodes stored bytes and caches the String only when they are valid UTF-8; otherwise
            // each call decodes again, and the original bytes stay in topic_ for writeTo. Example:
            // the UTF-8 bytes of "abc" decode to "abc" and replace the bytes.
            Object ref = topic_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    topic_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string topic = 2;</code>
         */
        public ByteString getTopicBytes() {
            // Encodes a String topic to UTF-8 once and keeps the bytes, so getSerializedSize and
            // writeTo use the same ByteString and agree on its length.
            Object ref = topic_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                topic_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional int32 scene = 3;
        public static final int SCENE_FIELD_NUMBER = 3;
        private int scene_;
        /**
         * <code>optional int32 scene = 3;</code>
         */
        public boolean hasScene() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional int32 scene = 3;</code>
         */
        public int getScene() {
            // Returns 0 when scene was never set; hasScene tells that apart from a scene that was
            // sent as 0.
            return scene_;
        }

        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fills the size caches before writing, including the nested head's size needed for
            // its length prefix.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, head_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // The topic goes out through getTopicBytes, so a String topic is encoded once and
                // written as tag 18, a length, then the bytes.
                output.writeBytes(2, getTopicBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, scene_);
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeMessageSize(1, head_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // A topic of "abc" costs 1 tag byte + 1 length byte + 3 bytes = 5 bytes.
                size += CodedOutputStream
                        .computeBytesSize(2, getTopicBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // A scene of 300 needs a two-byte varint, so with its tag byte it costs 3 bytes.
                size += CodedOutputStream
                        .computeInt32Size(3, scene_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private void initFields() {
            head_ = ZYBasicModelPtlbuf.head.getDefaultInstance();
            // The empty String is the default returned when no topic was sent; hasTopic is still
            // false in that case.
            topic_ = "";
            scene_ = 0;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static RequestRecGroupsWithTopic parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RequestRecGroupsWithTopic parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RequestRecGroupsWithTopic parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RequestRecGroupsWithTopic parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RequestRecGroupsWithTopic parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static RequestRecGroupsWithTopic parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        public static RequestRecGroupsWithTopic parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static RequestRecGroupsWithTopic parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static RequestRecGroupsWithTopic parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static RequestRecGroupsWithTopic parseFrom(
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
        public static Builder newBuilder(RequestRecGroupsWithTopic prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        RequestRecGroupsWithTopic, Builder>
                implements
                RequestRecGroupsWithTopicOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }
            private static Builder create() {
                return new Builder();
            }
            public Builder clear() {
                super.clear();
                head_ = ZYBasicModelPtlbuf.head.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000001);
                // Each field goes back to its default and its bit is cleared, so after clear the
                // builder writes no fields.
                topic_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                scene_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public RequestRecGroupsWithTopic getDefaultInstanceForType() {
                return RequestRecGroupsWithTopic.getDefaultInstance();
            }

            public RequestRecGroupsWithTopic build() {
                RequestRecGroupsWithTopic result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public RequestRecGroupsWithTopic buildPartial() {
                RequestRecGroupsWithTopic result = new RequestRecGroupsWithTopic(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.head_ = head_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                // topic_ is handed over in whichever form it has, String or ByteString; the
                // message's getters convert it later when needed.
                result.topic_ = topic_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.scene_ = scene_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(RequestRecGroupsWithTopic other) {
                if (other == RequestRecGroupsWithTopic.getDefaultInstance()) return this;
                if (other.hasHead()) {
                    mergeHead(other.getHead());
                }
                // The topic is copied from other's stored form rather than through getTopic, so
                // invalid UTF-8 bytes pass through unchanged and no decoding happens during merge.
                if (other.hasTopic()) {
                    bitField0_ |= 0x00000002;
                    topic_ = other.topic_;

                }
                // A set scene in other overwrites this builder's scene; unlike head, scalar values
                // are not merged.
                if (other.hasScene()) {
                    setScene(other.getScene());
                }
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                RequestRecGroupsWithTopic parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RequestRecGroupsWithTopic) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;

            // optional .com.dorvinia.zhiya.protocol.head head = 1;
            private ZYBasicModelPtlbuf.head head_ = ZYBasicModelPtlbuf.head.getDefaultInstance();
            /**
             * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
             */
            public boolean hasHead() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
             */
            public ZYBasicModelPtlbuf.head getHead() {
                return head_;
            }
            /**
             * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
             */
            public Builder setHead(ZYBasicModelPtlbuf.head value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                head_ = value;

                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
             */
            public Builder setHead(
                    ZYBasicModelPtlbuf.head.Builder builderForValue) {
                head_ = builderForValue.build();

                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
             */
            public Builder mergeHead(ZYBasicModelPtlbuf.head value) {
                if (((bitField0_ & 0x00000001) == 0x00000001) &&
                        head_ != ZYBasicModelPtlbuf.head.getDefaultInstance()) {
                    head_ =
                            ZYBasicModelPtlbuf.head.newBuilder(head_).mergeFrom(value).buildPartial();
                } else {
                    head_ = value;
                }

                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
             */
            public Builder clearHead() {
                head_ = ZYBasicModelPtlbuf.head.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            // optional string topic = 2;
            private Object topic_ = "";
            /**
             * <code>optional string topic = 2;</code>
             */
            public boolean hasTopic() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>optional string topic = 2;</code>
             */
            public String getTopic() {
                Object ref = topic_;
                // Same lazy conversion as the message's getTopic: the decoded String is cached
                // only when the bytes are valid UTF-8.
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        topic_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string topic = 2;</code>
             */
            public ByteString getTopicBytes() {
                Object ref = topic_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    topic_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>optional string topic = 2;</code>
             */
            public Builder setTopic(
                    String value) {
                // Null is refused so that topic_ always holds a String or a ByteString, which the
                // getters' casts rely on.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                topic_ = value;

                return this;
            }
            /**
             * <code>optional string topic = 2;</code>
             */
            public Builder clearTopic() {
                bitField0_ = (bitField0_ & ~0x00000002);
                // Takes the empty String from the default instance, whose topic_ initFields set to
                // "".
                topic_ = getDefaultInstance().getTopic();

                return this;
            }
            /**
             * <code>optional string topic = 2;</code>
             */
            public Builder setTopicBytes(
                    ByteString value) {
                // Stores the bytes without checking UTF-8: getTopic on such bytes returns text
                // with replacement characters, while writeTo still sends the bytes exactly as
                // given.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                topic_ = value;

                return this;
            }

            // optional int32 scene = 3;
            private int scene_ ;
            /**
             * <code>optional int32 scene = 3;</code>
             */
            public boolean hasScene() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * <code>optional int32 scene = 3;</code>
             */
            public int getScene() {
                return scene_;
            }
            /**
             * <code>optional int32 scene = 3;</code>
             */
            public Builder setScene(int value) {
                // Marks scene present even for 0, so the value is written rather than left out.
                bitField0_ |= 0x00000004;
                scene_ = value;

                return this;
            }
            /**
             * <code>optional int32 scene = 3;</code>
             */
            public Builder clearScene() {
                bitField0_ = (bitField0_ & ~0x00000004);
                scene_ = 0;

                return this;
            }
        }

        static {
            // Runs when the class initializes; the default instance has no bits set, so it writes
            // nothing but its unknown fields, which are empty.
            defaultInstance = new RequestRecGroupsWithTopic(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read view shared by the message and its Builder, covering head, topic in both forms, and
     * scene.
     */
    public interface RequestRecGroupsWithTopicOrBuilder
            extends MessageLiteOrBuilder {

        // optional .com.dorvinia.zhiya.protocol.head head = 1;
        /**
         * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
         */
        boolean hasHead();
        /**
         * <code>optional .com.dorvinia.zhiya.protocol.head head = 1;</code>
         */
        ZYBasicModelPtlbuf.head getHead();

        // optional string topic = 2;
        /**
         * <code>optional string topic = 2;</code>
         */
        boolean hasTopic();
        /**
         * <code>optional string topic = 2;</code>
         */
        String getTopic();
        /**
         * <code>optional string topic = 2;</code>
         */
        ByteString
        getTopicBytes();

        // optional int32 scene = 3;
        /**
         * <code>optional int32 scene = 3;</code>
         */
        boolean hasScene();
        /**
         * <code>optional int32 scene = 3;</code>
         */
        int getScene();
    }

    /**
     * Response message with optional nested prompt at field 1, int32 rcode at field 2 and a
     * repeated list of Group messages at field 3.
     */
    public static final class ResponseRecGroupsWithTopic extends
            GeneratedMessageLite implements
            ResponseRecGroupsWithTopicOrBuilder {
        private static final long serialVersionUID = 0L;

        // Use ResponseRecGroupsWithTopic.newBuilder() to construct.
        private ResponseRecGroupsWithTopic(GeneratedMessageLite.Builder<?, ?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }
        private ResponseRecGroupsWithTopic(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final ResponseRecGroupsWithTopic defaultInstance;
        public static ResponseRecGroupsWithTopic getDefaultInstance() {
            return defaultInstance;
        }

        public ResponseRecGroupsWithTopic getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final ByteString unknownFields;
        private ResponseRecGroupsWithTopic(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // Local flag, bit 0x4, telling whether groups_ has been replaced by a fresh ArrayList
            // during this parse, so the shared empty list is never added to.
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFieldsOutput =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // Tag 10 is prompt (field 1, length-delimited), 16 is rcode (field 2, varint,
                    // 2 << 3 | 0) and 26 is a Group (field 3, length-delimited).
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
                        case 10: {
                            // A second prompt entry in the same stream is merged into the first
                            // rather than replacing it, as the wire format does for nested
                            // messages.
                            ZYBasicModelPtlbuf.prompt.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                subBuilder = prompt_.toBuilder();
                            }
                            prompt_ = input.readMessage(ZYBasicModelPtlbuf.prompt.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(prompt_);
                                prompt_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            // The bit for rcode here is 0x2, because field numbers map to bits in
                            // declaration order and prompt holds 0x1.
                            rcode_ = input.readInt32();
                            break;
                        }
                        case 26: {
                            // The first tag 26 allocates the list; each Group is parsed with its
                            // own PARSER and appended in wire order.
                            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                                groups_ = new java.util.ArrayList<ZYGroupModelPtlbuf.Group>();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            groups_.add(input.readMessage(ZYGroupModelPtlbuf.Group.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Wrapped even on failure, so an unfinished message carried by an exception never
                // hands out a modifiable list.
                if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                    groups_ = Collections.unmodifiableList(groups_);
                }
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }
        public static Parser<ResponseRecGroupsWithTopic> PARSER =
                new AbstractParser<ResponseRecGroupsWithTopic>() {
                    public ResponseRecGroupsWithTopic parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new ResponseRecGroupsWithTopic(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public Parser<ResponseRecGroupsWithTopic> getParserForType() {
            return PARSER;
        }

        /**
         * Bit 0x1 marks prompt and 0x2 marks rcode; the groups list has no bit in the message, and
         * its emptiness stands in for presence.
         */
        private int bitField0_;
        // optional .com.dorvinia.zhiya.protocol.prompt prompt = 1;
        public static final int PROMPT_FIELD_NUMBER = 1;
        private ZYBasicModelPtlbuf.prompt prompt_;
        /**
         * <code>optional .com.dorvinia.zhiya.protocol.prompt prompt = 1;</code>
         */
        public boolean hasPrompt() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional .com.dorvinia.zhiya.protocol.prompt prompt = 1;</code>
         */
        public ZYBasicModelPtlbuf.prompt getPrompt() {
            // Returns prompt_ regardless of hasPrompt; a prompt that was never sent reads as the
            // empty default.
            return prompt_;
        }

        // optional int32 rcode = 2;
        public static final int RCODE_FIELD_NUMBER = 2;
        private int rcode_;
        /**
         * <code>optional int32 rcode = 2;</code>
         */
        public boolean hasRcode() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional int32 rcode = 2;</code>
         */
        public int getRcode() {
            return rcode_;
        }

        // repeated .com.dorvinia.zhiya.protocol.Group groups = 3;
        public static final int GROUPS_FIELD_NUMBER = 3;
        private List<ZYGroupModelPtlbuf.Group> groups_;
        /**
         * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
         */
        public List<ZYGroupModelPtlbuf.Group> getGroupsList() {
            // Read-only: the list is the shared empty list or an unmodifiable wrapper, so attempts
            // to change it throw UnsupportedOperationException.
            return groups_;
        }
        /**
         * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
         */
        public List<? extends ZYGroupModelPtlbuf.GroupOrBuilder>
        getGroupsOrBuilderList() {
            return groups_;
        }
        /**
         * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
         */
        public int getGroupsCount() {
            return groups_.size();
        }
        /**
         * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
         */
        public ZYGroupModelPtlbuf.Group getGroups(int index) {
            return groups_.get(index);
        }
        /**
         * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
         */
        public ZYGroupModelPtlbuf.GroupOrBuilder getGroupsOrBuilder(
                int index) {
            return groups_.get(index);
        }

        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            // Fields go out in number order, prompt, rcode, then each Group, then the unknown
            // bytes; parsing accepts any order, but this order keeps the output the same for equal
            // messages.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, prompt_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, rcode_);
            }
            for (int i = 0; i < groups_.size(); i++) {
                output.writeMessage(3, groups_.get(i));
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeMessageSize(1, prompt_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, rcode_);
            }
            // Each Group adds tag, length prefix and body: three Groups of 10 bytes each add (1 +
            // 1 + 10) * 3 = 36 bytes.
            for (int i = 0; i < groups_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(3, groups_.get(i));
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private void initFields() {
            prompt_ = ZYBasicModelPtlbuf.prompt.getDefaultInstance();
            rcode_ = 0;
            // Shared immutable empty list; the parse constructor and builder replace it only when
            // entries arrive.
            groups_ = Collections.emptyList();
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static ResponseRecGroupsWithTopic parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ResponseRecGroupsWithTopic parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ResponseRecGroupsWithTopic parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ResponseRecGroupsWithTopic parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ResponseRecGroupsWithTopic parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static ResponseRecGroupsWithTopic parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        public static ResponseRecGroupsWithTopic parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static ResponseRecGroupsWithTopic parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static ResponseRecGroupsWithTopic parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static ResponseRecGroupsWithTopic parseFrom(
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
        public static Builder newBuilder(ResponseRecGroupsWithTopic prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder for this response. Bits 0x1 and 0x2 of its bitField0_ mark prompt and rcode as
         * set, and bit 0x4 marks groups_ as this builder's own ArrayList.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ResponseRecGroupsWithTopic, Builder>
                implements
                ResponseRecGroupsWithTopicOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }
            private static Builder create() {
                return new Builder();
            }
            /**
             * Clearing bit 0x4 along with putting back the empty list means the next addGroups
             * allocates its own list instead of writing into one a built message holds.
             */
            public Builder clear() {
                super.clear();
                prompt_ = ZYBasicModelPtlbuf.prompt.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000001);
                rcode_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                groups_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            public Builder clone() {
                // buildPartial freezes groups_ in this builder as a side effect, so both builders
                // copy the list before their next change.
                return create().mergeFrom(buildPartial());
            }

            public ResponseRecGroupsWithTopic getDefaultInstanceForType() {
                return ResponseRecGroupsWithTopic.getDefaultInstance();
            }

            public ResponseRecGroupsWithTopic build() {
                ResponseRecGroupsWithTopic result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public ResponseRecGroupsWithTopic buildPartial() {
                ResponseRecGroupsWithTopic result = new ResponseRecGroupsWithTopic(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.prompt_ = prompt_;
                // Bits 0x1 and 0x2 are carried into the message; bit 0x4 is builder bookkeeping
                // and stays out.
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.rcode_ = rcode_;
                // A private list is wrapped read-only and its bit cleared, so the message and
                // builder can share it; the builder's next edit copies it first and the message
                // keeps its entries.
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    groups_ = Collections.unmodifiableList(groups_);
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.groups_ = groups_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(ResponseRecGroupsWithTopic other) {
                if (other == ResponseRecGroupsWithTopic.getDefaultInstance()) return this;
                if (other.hasPrompt()) {
                    // Nested prompt is merged, not replaced, through mergePrompt, so prompt fields
                    // set only in this builder survive.
                    mergePrompt(other.getPrompt());
                }
                if (other.hasRcode()) {
                    setRcode(other.getRcode());
                }
                if (!other.groups_.isEmpty()) {
                    // With no groups of its own, the builder shares other's read-only list and
                    // clears bit 0x4, so a later add copies it first and other stays unchanged.
                    if (groups_.isEmpty()) {
                        groups_ = other.groups_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        // Otherwise the builder's list is made private and other's Groups are
                        // appended after its own, keeping both orders.
                        ensureGroupsIsMutable();
                        groups_.addAll(other.groups_);
                    }

                }
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ResponseRecGroupsWithTopic parsedMessage = null;
                try {
                    // Reads a complete message into a temporary instance, then merges it in; field
                    // rules follow mergeFrom(ResponseRecGroupsWithTopic).
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ResponseRecGroupsWithTopic) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Bit 0x1 marks prompt, 0x2 marks rcode, and 0x4 marks groups_ as a private mutable
             * list.
             */
            private int bitField0_;

            // optional .com.dorvinia.zhiya.protocol.prompt prompt = 1;
            private ZYBasicModelPtlbuf.prompt prompt_ = ZYBasicModelPtlbuf.prompt.getDefaultInstance();
            /**
             * <code>optional .com.dorvinia.zhiya.protocol.prompt prompt = 1;</code>
             */
            public boolean hasPrompt() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>optional .com.dorvinia.zhiya.protocol.prompt prompt = 1;</code>
             */
            public ZYBasicModelPtlbuf.prompt getPrompt() {
                return prompt_;
            }
            /**
             * <code>optional .com.dorvinia.zhiya.protocol.prompt prompt = 1;</code>
             */
            public Builder setPrompt(ZYBasicModelPtlbuf.prompt value) {
                // Null is refused so that prompt_ is never cleared to null through this setter;
                // clearPrompt resets it to the default.
                if (value == null) {
                    throw new NullPointerException();
                }
                prompt_ = value;

                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * <code>optional .com.dorvinia.zhiya.protocol.prompt prompt = 1;</code>
             */
            public Builder setPrompt(
                    ZYBasicModelPtlbuf.prompt.Builder builderForValue) {
                // Builds the nested prompt now, so changes made later to builderForValue do not
                // reach this builder.
                prompt_ = builderForValue.build();

                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * <code>optional .com.dorvinia.zhiya.protocol.prompt prompt = 1;</code>
             */
            public Builder mergePrompt(ZYBasicModelPtlbuf.prompt value) {
                // Merges field by field only when a prompt other than the default instance is
                // already set; otherwise value replaces prompt_. Either way the bit is set
                // afterwards, even if value is the empty default.
                if (((bitField0_ & 0x00000001) == 0x00000001) &&
                        prompt_ != ZYBasicModelPtlbuf.prompt.getDefaultInstance()) {
                    prompt_ =
                            ZYBasicModelPtlbuf.prompt.newBuilder(prompt_).mergeFrom(value).buildPartial();
                } else {
                    prompt_ = value;
                }

                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * <code>optional .com.dorvinia.zhiya.protocol.prompt prompt = 1;</code>
             */
            public Builder clearPrompt() {
                // Puts back the empty default instance rather than null, keeping getPrompt usable
                // after clearing.
                prompt_ = ZYBasicModelPtlbuf.prompt.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            // optional int32 rcode = 2;
            private int rcode_ ;
            /**
             * <code>optional int32 rcode = 2;</code>
             */
            public boolean hasRcode() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>optional int32 rcode = 2;</code>
             */
            public int getRcode() {
                return rcode_;
            }
            /**
             * <code>optional int32 rcode = 2;</code>
             */
            public Builder setRcode(int value) {
                // The bit is set before the value is stored; nothing can fail between the two
                // steps, so order does not matter here.
                bitField0_ |= 0x00000002;
                rcode_ = value;

                return this;
            }
            /**
             * <code>optional int32 rcode = 2;</code>
             */
            public Builder clearRcode() {
                bitField0_ = (bitField0_ & ~0x00000002);
                rcode_ = 0;

                return this;
            }

            // repeated .com.dorvinia.zhiya.protocol.Group groups = 3;
            private List<ZYGroupModelPtlbuf.Group> groups_ = java.util.Collections.emptyList();
            /**
             * Copies groups_ into a new ArrayList the first time it must change while empty,
             * shared or frozen; every mutating groups method calls this first.
             */
            private void ensureGroupsIsMutable() {
                if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                    groups_ = new ArrayList<ZYGroupModelPtlbuf.Group>(groups_);
                    bitField0_ |= 0x00000004;
                }
            }

            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
             */
            public List<ZYGroupModelPtlbuf.Group> getGroupsList() {
                // Wraps the current list object; if a later change copies the list first, a view
                // taken earlier keeps the old entries.
                return Collections.unmodifiableList(groups_);
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
             */
            public int getGroupsCount() {
                return groups_.size();
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
             */
            public ZYGroupModelPtlbuf.Group getGroups(int index) {
                return groups_.get(index);
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
             */
            public Builder setGroups(
                    int index, ZYGroupModelPtlbuf.Group value) {
                // The null check runs before the copy, so a refused value leaves the builder
                // unchanged.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureGroupsIsMutable();
                groups_.set(index, value);

                return this;
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
             */
            public Builder setGroups(
                    int index, ZYGroupModelPtlbuf.Group.Builder builderForValue) {
                ensureGroupsIsMutable();
                groups_.set(index, builderForValue.build());

                return this;
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
             */
            public Builder addGroups(ZYGroupModelPtlbuf.Group value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureGroupsIsMutable();
                groups_.add(value);

                return this;
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
             */
            public Builder addGroups(
                    int index, ZYGroupModelPtlbuf.Group value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureGroupsIsMutable();
                // Inserts before the entry now at index; an index equal to the count appends, and
                // a larger one throws IndexOutOfBoundsException.
                groups_.add(index, value);

                return this;
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
             */
            public Builder addGroups(
                    ZYGroupModelPtlbuf.Group.Builder builderForValue) {
                ensureGroupsIsMutable();
                groups_.add(builderForValue.build());

                return this;
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
             */
            public Builder addGroups(
                    int index, ZYGroupModelPtlbuf.Group.Builder builderForValue) {
                ensureGroupsIsMutable();
                groups_.add(index, builderForValue.build());

                return this;
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
             */
            public Builder addAllGroups(
                    Iterable<? extends ZYGroupModelPtlbuf.Group> values) {
                // The list is made private before GeneratedMessageLite.Builder.addAll fills it, so
                // the shared empty list and lists held by built messages are never written to.
                ensureGroupsIsMutable();
                GeneratedMessageLite.Builder.addAll(
                        values, groups_);

                return this;
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
             */
            public Builder clearGroups() {
                // Replaces the list rather than emptying it, because a built message may share the
                // current one.
                groups_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);

                return this;
            }
            /**
             * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
             */
            public Builder removeGroups(int index) {
                // Copies first when needed, then removes the entry and shifts the later ones down
                // by one; index must be below the count.
                ensureGroupsIsMutable();
                groups_.remove(index);

                return this;
            }
        }

        static {
            // Runs when the class initializes; the default instance has the empty prompt, rcode 0
            // and no groups.
            defaultInstance = new ResponseRecGroupsWithTopic(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read view shared by the message and its Builder, covering prompt, rcode and the groups list.
     */
    public interface ResponseRecGroupsWithTopicOrBuilder
            extends MessageLiteOrBuilder {

        // optional .com.dorvinia.zhiya.protocol.prompt prompt = 1;
        /**
         * <code>optional .com.dorvinia.zhiya.protocol.prompt prompt = 1;</code>
         */
        boolean hasPrompt();
        /**
         * <code>optional .com.dorvinia.zhiya.protocol.prompt prompt = 1;</code>
         */
        ZYBasicModelPtlbuf.prompt getPrompt();

        // optional int32 rcode = 2;
        /**
         * <code>optional int32 rcode = 2;</code>
         */
        boolean hasRcode();
        /**
         * <code>optional int32 rcode = 2;</code>
         */
        int getRcode();

        // repeated .com.dorvinia.zhiya.protocol.Group groups = 3;
        /**
         * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
         */
        List<ZYGroupModelPtlbuf.Group> 
        getGroupsList();
        /**
         * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
         */
        ZYGroupModelPtlbuf.Group getGroups(int index);
        /**
         * <code>repeated .com.dorvinia.zhiya.protocol.Group groups = 3;</code>
         */
        int getGroupsCount();
    }
}
