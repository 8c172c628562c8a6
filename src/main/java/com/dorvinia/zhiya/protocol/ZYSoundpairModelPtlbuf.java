/*
 * Holds the protobuf lite message MatchConversation, a record of six optional integer fields (one
 * int64 user id, two int32 type codes and three int64 time values), with its read-only interface
 * and mutable Builder. Bytes come in through the static parseFrom overloads, which all pass to
 * PARSER and the private parsing constructor. That constructor reads tagged varints, records each
 * field it sees in bitField0_ and keeps unrecognised fields as raw bytes. Builders are filled
 * through setters or mergeFrom and turned into immutable messages by buildPartial, which copies
 * values and presence bits. writeTo emits only fields whose presence bit is set, in field-number
 * order, followed by the kept unknown bytes, so a parse and re-serialise round trip preserves
 * those bytes.
 */
package com.dorvinia.zhiya.protocol;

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

/**
 * Groups this protocol's message types; the private constructor keeps the holder itself from being
 * instantiated.
 */
public final class ZYSoundpairModelPtlbuf {
    private ZYSoundpairModelPtlbuf() {
    }

    /**
     * Has nothing to add, since no type here declares extensions, so the registry passed in is
     * left as it is.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view shared by MatchConversation and its Builder, so code can accept either. Each
     * getter returns 0 when its field is absent; only the matching has method tells an explicit 0
     * apart from an unset field.
     */
    public interface MatchConversationOrBuilder extends MessageLiteOrBuilder {

        /**
         * optional int64 targetUserId = 1;
         */
        boolean hasTargetUserId();

        /**
         * optional int64 targetUserId = 1;
         */
        long getTargetUserId();

        /**
         * optional int32 cType = 2;
         */
        boolean hasCType();

        /**
         * optional int32 cType = 2;
         */
        int getCType();

        /**
         * optional int32 cvstType = 3;
         */
        boolean hasCvstType();

        /**
         * optional int32 cvstType = 3;
         */
        int getCvstType();

        /**
         * optional int64 leftTime = 4;
         */
        boolean hasLeftTime();

        /**
         * optional int64 leftTime = 4;
         */
        long getLeftTime();

        /**
         * optional int64 totalTime = 5;
         */
        boolean hasTotalTime();

        /**
         * optional int64 totalTime = 5;
         */
        long getTotalTime();

        /**
         * optional int64 foundTime = 6;
         */
        boolean hasFoundTime();

        /**
         * optional int64 foundTime = 6;
         */
        long getFoundTime();
    }

    /**
     * Immutable once built: its fields are written only by the parsing constructor, by
     * buildPartial on a fresh instance and by the static default setup. Presence of each of the
     * six optional fields is one bit of bitField0_, bit n-1 for field n.
     */
    public static final class MatchConversation extends
            GeneratedMessageLite implements MatchConversationOrBuilder {
        // Use MatchConversation.newBuilder() to construct.
        private MatchConversation(GeneratedMessageLite.Builder builder) {
            // The base constructor takes the builder, and the builder's accumulated unknown-field
            // bytes are carried into the message so writeTo emits them again.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only by the static block to make the default instance; the block then zeroes the
         * values through initFields.
         */
        private MatchConversation(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Shared empty message with no presence bits set; Builder.mergeFrom compares against it by
         * reference to skip work.
         */
        private static final MatchConversation defaultInstance;

        public static MatchConversation getDefaultInstance() {
            return defaultInstance;
        }

        public MatchConversation getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Bytes of fields this type does not recognise, kept so that serialising a parsed message
         * reproduces them; empty for the default instance.
         */
        private final ByteString unknownFields;

        /**
         * Parsing constructor behind PARSER: reads tags until the input ends, filling values and
         * presence bits and copying any other field into the unknown-field buffer.
         */
        private MatchConversation(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Zeroes every value before reading, so fields missing from the input read back as 0
            // with their presence bit clear.
            initFields();
            // Unknown fields are re-encoded into this in-memory buffer through a coded-stream
            // wrapper and frozen into unknownFields at the end.
            ByteString.Output unknownFieldsOutput =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // A tag is the field number shifted left three bits, ORed with the wire type.
                    // readTag returns 0 at end of input, which ends the loop. Example: field 4 as
                    // a varint (wire type 0) is 4 << 3 = 32.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Any tag other than 8, 16, 24, 32, 40 or 48 is copied into the
                            // unknown buffer, including a known field number sent with another
                            // wire type, because its tag differs. A false result, as for an
                            // end-group tag, stops the loop.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            // Tag 8 is field 1 as a varint. If a field appears twice in the input,
                            // the later value overwrites the earlier one and the bit simply stays
                            // set.
                            bitField0_ |= 0x00000001;
                            targetUserId_ = input.readInt64();
                            break;
                        }
                        // Tags 16 through 48 follow the same pattern for fields 2 to 6, setting
                        // bits 0x02, 0x04, 0x08, 0x10 and 0x20 in turn.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            cType_ = input.readInt32();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            cvstType_ = input.readInt32();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            leftTime_ = input.readInt64();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            totalTime_ = input.readInt64();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            foundTime_ = input.readInt64();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message, so a caller such as Builder.mergeFrom can
                // still keep the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other I/O failure is rewrapped as a protocol error, again carrying the
                // partial message.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    // Pushes buffered bytes into the output before it is frozen. A failure here is
                    // dropped, and the inner finally still stores whatever reached the buffer, on
                    // success and on failure alike.
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Every static parseFrom and parseDelimitedFrom overload goes through this parser.
         * parsePartialFrom builds a new message through the parsing constructor without an
         * initialization check.
         */
        public static Parser<MatchConversation> PARSER =
                new com.google.protobuf.AbstractParser<MatchConversation>() {
                    public MatchConversation parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new MatchConversation(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<MatchConversation> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x01 targetUserId, 0x02 cType, 0x04 cvstType, 0x08 leftTime, 0x10
         * totalTime, 0x20 foundTime. Example: input holding only fields 2 and 5 leaves it at 0x02
         * | 0x10 = 0x12.
         */
        private int bitField0_;
        public static final int TARGETUSERID_FIELD_NUMBER = 1;
        private long targetUserId_;

        /**
         * optional int64 targetUserId = 1;
         */
        public boolean hasTargetUserId() {
            // True only when field 1 was read from input or the builder had it set at
            // buildPartial.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * optional int64 targetUserId = 1;
         */
        public long getTargetUserId() {
            // Returns 0 when absent; check hasTargetUserId to tell that from a 0 that was sent.
            return targetUserId_;
        }

        public static final int CTYPE_FIELD_NUMBER = 2;
        private int cType_;

        /**
         * optional int32 cType = 2;
         */
        public boolean hasCType() {
            // Bit 0x02 for field 2; the remaining has methods test 0x04 up to 0x20 in field order.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * optional int32 cType = 2;
         */
        public int getCType() {
            return cType_;
        }

        public static final int CVSTTYPE_FIELD_NUMBER = 3;
        private int cvstType_;

        /**
         * optional int32 cvstType = 3;
         */
        public boolean hasCvstType() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * optional int32 cvstType = 3;
         */
        public int getCvstType() {
            return cvstType_;
        }

        public static final int LEFTTIME_FIELD_NUMBER = 4;
        private long leftTime_;

        /**
         * optional int64 leftTime = 4;
         */
        public boolean hasLeftTime() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * optional int64 leftTime = 4;
         */
        public long getLeftTime() {
            return leftTime_;
        }

        public static final int TOTALTIME_FIELD_NUMBER = 5;
        private long totalTime_;

        /**
         * optional int64 totalTime = 5;
         */
        public boolean hasTotalTime() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * optional int64 totalTime = 5;
         */
        public long getTotalTime() {
            return totalTime_;
        }

        public static final int FOUNDTIME_FIELD_NUMBER = 6;
        private long foundTime_;

        /**
         * optional int64 foundTime = 6;
         */
        public boolean hasFoundTime() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * optional int64 foundTime = 6;
         */
        public long getFoundTime() {
            return foundTime_;
        }

        /**
         * Zeroes the values only and leaves presence bits alone, so callers run it before any bit
         * is set.
         */
        private void initFields() {
            targetUserId_ = 0L;
            cType_ = 0;
            cvstType_ = 0;
            leftTime_ = 0L;
            totalTime_ = 0L;
            foundTime_ = 0L;
        }

        /**
         * Cache for isInitialized: -1 not yet checked, 1 true, 0 false.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * With no required fields to check, the first call caches 1 and returns true, and later
         * calls return true from the cache.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes present fields in field-number order, then the kept unknown bytes. Absent fields
         * take no bytes at all, while a field set to 0 is still written.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Computes and caches the size before writing; the returned value is not used here.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt64(1, targetUserId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, cType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, cvstType_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt64(4, leftTime_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt64(5, totalTime_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt64(6, foundTime_);
            }
            // Unknown bytes are already encoded with their tags, so they are copied raw rather
            // than re-encoded.
            output.writeRawBytes(unknownFields);
        }

        /**
         * -1 means not yet computed. Since the message does not change after construction, the
         * first result stays valid.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Sums, for each present field, one tag byte plus the varint length of its value, then
         * adds the unknown bytes. Example: only targetUserId = 300 gives 1 + 2 = 3 bytes. A
         * negative value takes 10 value bytes, for int32 fields too, since they are sign-extended.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt64Size(1, targetUserId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, cType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeInt32Size(3, cvstType_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeInt64Size(4, leftTime_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeInt64Size(5, totalTime_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeInt64Size(6, foundTime_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Java serialization goes through the base class's replacement object rather than this
         * class's fields.
         */
        @java.lang.Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * The ByteString, byte-array and stream overloads all delegate to PARSER and throw
         * InvalidProtocolBufferException on malformed input. The InputStream forms can also throw
         * other IOExceptions.
         */
        public static MatchConversation parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MatchConversation parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MatchConversation parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MatchConversation parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MatchConversation parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static MatchConversation parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes as one message, so several
         * messages can share one stream. Returns null when the stream is already at its end.
         */
        public static MatchConversation parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static MatchConversation parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static MatchConversation parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static MatchConversation parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * A new builder starts with every field absent and 0.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the prototype's present fields and its unknown bytes into a fresh builder.
         */
        public static Builder newBuilder(MatchConversation prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Gives an editable copy; changing it never affects this message.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code MatchConversation}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        MatchConversation, Builder>
                implements MatchConversationOrBuilder {
            // Construct using MatchConversation.newBuilder()
            private Builder() {
                // maybeForceBuilderInitialization has nothing to do, as none of the fields is a
                // nested message.
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Returns every field to 0 and clears each presence bit, so a reused builder behaves
             * like a fresh one; super.clear() resets the base builder's own state.
             */
            public Builder clear() {
                super.clear();
                targetUserId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                cType_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                cvstType_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                leftTime_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000008);
                totalTime_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000010);
                foundTime_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000020);
                return this;
            }

            /**
             * Snapshots current state with buildPartial and merges it into a new builder. Because
             * merging copies only present fields, the clone ends with the same presence bits and
             * set values.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public MatchConversation getDefaultInstanceForType() {
                return MatchConversation.getDefaultInstance();
            }

            /**
             * The message's isInitialized always returns true for this type, so build returns what
             * buildPartial returns.
             */
            public MatchConversation build() {
                MatchConversation result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Values are copied for all six fields whether set or not, while presence bits are
             * copied one by one, so a cleared field arrives as 0 with its bit off. Example: a
             * builder with only setCType(5) yields cType 5, bitField0_ 0x02 and the rest 0.
             */
            public MatchConversation buildPartial() {
                MatchConversation result = new MatchConversation(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.targetUserId_ = targetUserId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.cType_ = cType_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.cvstType_ = cvstType_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.leftTime_ = leftTime_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.totalTime_ = totalTime_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.foundTime_ = foundTime_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(MatchConversation other) {
                // Reference check against the shared empty instance: merging it would change
                // nothing, so the method returns at once.
                if (other == MatchConversation.getDefaultInstance()) return this;
                // Only fields present in other overwrite this builder's values, and absent ones
                // keep their current values. Example: this has leftTime 10 and other has only
                // totalTime 20, so the result has both.
                if (other.hasTargetUserId()) {
                    setTargetUserId(other.getTargetUserId());
                }
                if (other.hasCType()) {
                    setCType(other.getCType());
                }
                if (other.hasCvstType()) {
                    setCvstType(other.getCvstType());
                }
                if (other.hasLeftTime()) {
                    setLeftTime(other.getLeftTime());
                }
                if (other.hasTotalTime()) {
                    setTotalTime(other.getTotalTime());
                }
                if (other.hasFoundTime()) {
                    setFoundTime(other.getFoundTime());
                }
                // Other's unknown bytes are appended after this builder's, so both sets go into
                // the next build.
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a message and merges it in. On a parse error the unfinished message from the
             * exception is still merged in the finally block before the error is rethrown, so
             * fields read before the failure stay in this builder.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                MatchConversation parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (MatchConversation) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Same bit layout as the message's bitField0_; buildPartial copies it bit by bit.
             */
            private int bitField0_;

            private long targetUserId_;

            /**
             * optional int64 targetUserId = 1;
             */
            public boolean hasTargetUserId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * optional int64 targetUserId = 1;
             */
            public long getTargetUserId() {
                return targetUserId_;
            }

            /**
             * optional int64 targetUserId = 1;
             */
            public Builder setTargetUserId(long value) {
                // Setting the bit marks the field present even for 0, so an explicit 0 is still
                // written by writeTo.
                bitField0_ |= 0x00000001;
                targetUserId_ = value;

                return this;
            }

            /**
             * optional int64 targetUserId = 1;
             */
            public Builder clearTargetUserId() {
                // Clears the bit and the value, so hasTargetUserId turns false and getTargetUserId
                // returns 0.
                bitField0_ = (bitField0_ & ~0x00000001);
                targetUserId_ = 0L;

                return this;
            }

            private int cType_;

            /**
             * optional int32 cType = 2;
             */
            public boolean hasCType() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * optional int32 cType = 2;
             */
            public int getCType() {
                return cType_;
            }

            /**
             * optional int32 cType = 2;
             */
            public Builder setCType(int value) {
                // Same pattern for cType on bit 0x02; any int value is accepted as is.
                bitField0_ |= 0x00000002;
                cType_ = value;

                return this;
            }

            /**
             * optional int32 cType = 2;
             */
            public Builder clearCType() {
                // Clearing drops bit 0x02 and resets the value to 0.
                bitField0_ = (bitField0_ & ~0x00000002);
                cType_ = 0;

                return this;
            }

            private int cvstType_;

            /**
             * optional int32 cvstType = 3;
             */
            public boolean hasCvstType() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * optional int32 cvstType = 3;
             */
            public int getCvstType() {
                return cvstType_;
            }

            /**
             * optional int32 cvstType = 3;
             */
            public Builder setCvstType(int value) {
                // cvstType uses bit 0x04 with the same set-then-store order.
                bitField0_ |= 0x00000004;
                cvstType_ = value;

                return this;
            }

            /**
             * optional int32 cvstType = 3;
             */
            public Builder clearCvstType() {
                bitField0_ = (bitField0_ & ~0x00000004);
                cvstType_ = 0;

                return this;
            }

            private long leftTime_;

            /**
             * optional int64 leftTime = 4;
             */
            public boolean hasLeftTime() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * optional int64 leftTime = 4;
             */
            public long getLeftTime() {
                return leftTime_;
            }

            /**
             * optional int64 leftTime = 4;
             */
            public Builder setLeftTime(long value) {
                // leftTime uses bit 0x08; negative values are accepted, though they take 10 value
                // bytes when written.
                bitField0_ |= 0x00000008;
                leftTime_ = value;

                return this;
            }

            /**
             * optional int64 leftTime = 4;
             */
            public Builder clearLeftTime() {
                bitField0_ = (bitField0_ & ~0x00000008);
                leftTime_ = 0L;

                return this;
            }

            private long totalTime_;

            /**
             * optional int64 totalTime = 5;
             */
            public boolean hasTotalTime() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            /**
             * optional int64 totalTime = 5;
             */
            public long getTotalTime() {
                return totalTime_;
            }

            /**
             * optional int64 totalTime = 5;
             */
            public Builder setTotalTime(long value) {
                // totalTime uses bit 0x10 with the same pattern.
                bitField0_ |= 0x00000010;
                totalTime_ = value;

                return this;
            }

            /**
             * optional int64 totalTime = 5;
             */
            public Builder clearTotalTime() {
                bitField0_ = (bitField0_ & ~0x00000010);
                totalTime_ = 0L;

                return this;
            }

            private long foundTime_;

            /**
             * optional int64 foundTime = 6;
             */
            public boolean hasFoundTime() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /**
             * optional int64 foundTime = 6;
             */
            public long getFoundTime() {
                return foundTime_;
            }

            /**
             * optional int64 foundTime = 6;
             */
            public Builder setFoundTime(long value) {
                // foundTime uses bit 0x20, the last of the six presence bits.
                bitField0_ |= 0x00000020;
                foundTime_ = value;

                return this;
            }

            /**
             * optional int64 foundTime = 6;
             */
            public Builder clearFoundTime() {
                bitField0_ = (bitField0_ & ~0x00000020);
                foundTime_ = 0L;

                return this;
            }
        }

        static {
            // Built through the noInit constructor with no presence bits set; initFields then
            // zeroes the values, so getDefaultInstance reports every field absent and 0.
            defaultInstance = new MatchConversation(true);
            defaultInstance.initFields();
        }
    }

}
