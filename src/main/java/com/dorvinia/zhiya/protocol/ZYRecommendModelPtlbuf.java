/*
 * Reads, writes and builds one protocol-buffers lite message type, UserRelativeRecommendParty,
 * through an immutable message class, a mutable Builder and a read-only interface that both
 * implement. Bytes come in through PARSER, whose constructor loop reads tagged fields into private
 * fields and sets presence bits. Bytes go out through getSerializedSize and writeTo, which emit
 * only fields whose bit is set and then the unrecognised fields kept as they were read. A Builder
 * collects values through setters or mergeFrom. buildPartial copies them into a new message and
 * renumbers the presence bits, because the Builder spends one bit on the friends list. The message
 * nests SimpleGroup values from ZYGroupModelPtlbuf and simpleUser values from
 * ZYComuserModelPtlbuf.
 */
package com.dorvinia.zhiya.protocol;

import com.google.protobuf.AbstractMessageLite;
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
 * Holder class only: the private constructor allows no instances, and its only members are the
 * nested message types and an extension hook.
 */
public final class ZYRecommendModelPtlbuf {
    private ZYRecommendModelPtlbuf() {
    }

    /**
     * No extensions are declared here, so the registry is left unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Read accessors shared by the immutable message and its Builder, so code can read either one
     * through a single type.
     */
    public interface UserRelativeRecommendPartyOrBuilder
            extends MessageLiteOrBuilder {

        boolean hasOwnerPortrait();

        String getOwnerPortrait();

        ByteString
        getOwnerPortraitBytes();

        boolean hasPartyId();

        long getPartyId();

        boolean hasTitle();

        String getTitle();

        ByteString
        getTitleBytes();

        boolean hasRecModule();

        int getRecModule();

        boolean hasGroup();

        ZYGroupModelPtlbuf.SimpleGroup getGroup();

        List<com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUser>
        getFriendsList();

        com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUser getFriends(int index);

        int getFriendsCount();

        boolean hasRecReason();

        String getRecReason();

        ByteString
        getRecReasonBytes();

        boolean hasEnterRoomUid();

        long getEnterRoomUid();

        boolean hasPartyType();

        int getPartyType();

        boolean hasAudienceMode();

        boolean getAudienceMode();
    }

    /**
     * Immutable once constructed, apart from lazy caches: string fields switch between String and
     * ByteString form, and the serialized size is memoized.
     */
    public static final class UserRelativeRecommendParty extends
            GeneratedMessageLite implements
            UserRelativeRecommendPartyOrBuilder {
        // Use UserRelativeRecommendParty.newBuilder() to construct.
        private UserRelativeRecommendParty(Builder builder) {
            super(builder);
            // Takes over the builder's unrecognised bytes so that writeTo emits them again.
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only by the static initialiser to create the default instance. The flag is ignored,
         * and fields keep Java defaults until initFields runs there.
         */
        private UserRelativeRecommendParty(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Shared empty message with all presence bits clear and every field at its default.
         * mergeFrom compares against it by identity to skip merges that would change nothing.
         */
        private static final UserRelativeRecommendParty defaultInstance;

        public static UserRelativeRecommendParty getDefaultInstance() {
            return defaultInstance;
        }

        public UserRelativeRecommendParty getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Bytes of fields this class does not recognise, kept in wire order so a parse-then-write
         * round trip does not drop them. Empty for the default instance.
         */
        private final ByteString unknownFields;

        /**
         * Parsing constructor, reached through PARSER. It reads tags until the input ends or an
         * end-group tag appears, stores each known field and sets its presence bit, and copies
         * everything else into unknownFields.
         */
        private UserRelativeRecommendParty(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Defaults must be in place before the loop because absent fields are never assigned;
            // a payload carrying only party_id, for example, leaves title_ as the empty string.
            initFields();
            // Local bits for repeated fields only: 0x20 records that friends_ has been swapped for
            // a private ArrayList. This is separate from bitField0_, where 0x20 means rec_reason
            // is present.
            int mutable_bitField0_ = 0;
            // Unrecognised fields are re-encoded into this buffer as they are met and turned into
            // a ByteString in the finally block.
            ByteString.Output unknownFieldsOutput =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // A tag packs field number and wire type as (number << 3) | type, and readTag
                    // returns 0 at the end of the input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Unknown field numbers, and known numbers with an unexpected wire type,
                        // land here. Field 2 sent length-delimited, for example, gives tag 18 and
                        // is kept as an unknown field. parseUnknownField returns false only for an
                        // end-group tag, which stops parsing.
                        default: {
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // 10 = (1 << 3) | 2, field 1 length-delimited. The raw ByteString is
                        // stored and decoded to a String only on the first getOwnerPortrait call.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            ownerPortrait_ = input.readBytes();
                            break;
                        }
                        // 16 = (2 << 3) | 0, field 2 as a varint. If the field appears twice the
                        // last value wins, since each read overwrites partyId_.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            partyId_ = input.readInt64();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            title_ = input.readBytes();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            recModule_ = input.readInt32();
                            break;
                        }
                        // 42 = (5 << 3) | 2. A second occurrence of group is merged into the first
                        // instead of replacing it: the earlier value becomes a builder, the new
                        // one is read and merged on top, so fields set only in the first copy
                        // survive.
                        case 42: {
                            ZYGroupModelPtlbuf.SimpleGroup.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                                subBuilder = group_.toBuilder();
                            }
                            group_ = input.readMessage(ZYGroupModelPtlbuf.SimpleGroup.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(group_);
                                group_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000010;
                            break;
                        }
                        // 50 = (6 << 3) | 2. Each occurrence appends one simpleUser, so list order
                        // follows wire order.
                        case 50: {
                            // friends_ starts as the immutable empty list from initFields, so the
                            // first element forces a fresh ArrayList and later elements reuse it.
                            if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                                friends_ = new ArrayList<com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUser>();
                                mutable_bitField0_ |= 0x00000020;
                            }
                            friends_.add(input.readMessage(com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUser.PARSER, extensionRegistry));
                            break;
                        }
                        // 58 = (7 << 3) | 2. Bit 0x20 here means rec_reason in the message layout,
                        // because friends has no presence bit in the message.
                        case 58: {
                            bitField0_ |= 0x00000020;
                            recReason_ = input.readBytes();
                            break;
                        }
                        // Fields 8, 9 and 10 are varints, giving tags 64, 72 and 80.
                        case 64: {
                            bitField0_ |= 0x00000040;
                            enterRoomUid_ = input.readInt64();
                            break;
                        }
                        case 72: {
                            bitField0_ |= 0x00000080;
                            partyType_ = input.readInt32();
                            break;
                        }
                        case 80: {
                            bitField0_ |= 0x00000100;
                            // readBool treats any nonzero varint as true.
                            audienceMode_ = input.readBool();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // A parse failure carries this partly filled message, so a caller such as
                // Builder.mergeFrom can keep the fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O errors are rewrapped in the protobuf exception type with the same
                // partial message attached, so callers handle a single exception type.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so the list is frozen even in a partial
                // message attached to an exception. It is wrapped only if this constructor created
                // it.
                if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                    friends_ = Collections.unmodifiableList(friends_);
                }
                // Buffered unknown bytes are flushed before being captured, and unknownFields is
                // assigned in the inner finally so it is set on every path.
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (java.io.IOException e) {
                } finally {
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Used by every static parseFrom and by Builder.mergeFrom; each call builds a new message
         * through the parsing constructor.
         */
        public static Parser<UserRelativeRecommendParty> PARSER =
                new AbstractParser<UserRelativeRecommendParty>() {
                    public UserRelativeRecommendParty parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new UserRelativeRecommendParty(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public Parser<UserRelativeRecommendParty> getParserForType() {
            return PARSER;
        }

        /**
         * Message presence bits: 0x1 owner_portrait, 0x2 party_id, 0x4 title, 0x8 rec_module, 0x10
         * group, 0x20 rec_reason, 0x40 enter_room_uid, 0x80 party_type, 0x100 audience_mode.
         * friends has no bit, and an empty list counts as absent.
         */
        private int bitField0_;
        // optional string owner_portrait = 1;
        public static final int OWNERPORTRAIT_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString; the two getters below convert between them lazily
         * and cache the result.
         */
        private Object ownerPortrait_;

        public boolean hasOwnerPortrait() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public String getOwnerPortrait() {
            Object ref = ownerPortrait_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // The decoded String replaces the bytes only when they are valid UTF-8. Invalid
                // bytes are kept, so getOwnerPortraitBytes and writeTo still emit the original
                // payload, and each call decodes again with replacement characters where decoding
                // fails.
                if (bs.isValidUtf8()) {
                    ownerPortrait_ = s;
                }
                return s;
            }
        }

        /**
         * Used by getSerializedSize and writeTo. A String is encoded once and the ByteString
         * cached in its place, so later writes skip re-encoding.
         */
        public ByteString
        getOwnerPortraitBytes() {
            Object ref = ownerPortrait_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                ownerPortrait_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional int64 party_id = 2;
        public static final int PARTYID_FIELD_NUMBER = 2;
        private long partyId_;

        /**
         * Tells an explicit 0 apart from an absent field, since getPartyId returns 0 in both
         * cases.
         */
        public boolean hasPartyId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public long getPartyId() {
            return partyId_;
        }

        // optional string title = 3;
        public static final int TITLE_FIELD_NUMBER = 3;
        private Object title_;

        public boolean hasTitle() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public String getTitle() {
            Object ref = title_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    title_ = s;
                }
                return s;
            }
        }

        public ByteString
        getTitleBytes() {
            Object ref = title_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                title_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional int32 rec_module = 4;
        public static final int RECMODULE_FIELD_NUMBER = 4;
        private int recModule_;

        public boolean hasRecModule() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public int getRecModule() {
            return recModule_;
        }

        // optional .SimpleGroup group = 5;
        public static final int GROUP_FIELD_NUMBER = 5;
        private ZYGroupModelPtlbuf.SimpleGroup group_;

        public boolean hasGroup() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * Never null: it defaults to SimpleGroup's default instance, so a message without the
         * field returns that empty instance.
         */
        public ZYGroupModelPtlbuf.SimpleGroup getGroup() {
            return group_;
        }

        // repeated .simpleUser friends = 6;
        public static final int FRIENDS_FIELD_NUMBER = 6;
        /**
         * Always unmodifiable or the shared empty list, whether the message was parsed or built,
         * so callers cannot change a message through getFriendsList.
         */
        private List<com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUser> friends_;

        public List<com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUser> getFriendsList() {
            return friends_;
        }

        /**
         * Same list as getFriendsList, typed for the OrBuilder view.
         */
        public List<? extends com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUserOrBuilder>
        getFriendsOrBuilderList() {
            return friends_;
        }

        /**
         * Zero when the field was absent.
         */
        public int getFriendsCount() {
            return friends_.size();
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to count minus one.
         */
        public com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUser getFriends(int index) {
            return friends_.get(index);
        }

        public com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUserOrBuilder getFriendsOrBuilder(
                int index) {
            return friends_.get(index);
        }

        // optional string rec_reason = 7;
        public static final int RECREASON_FIELD_NUMBER = 7;
        private Object recReason_;

        public boolean hasRecReason() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public String getRecReason() {
            Object ref = recReason_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    recReason_ = s;
                }
                return s;
            }
        }

        public ByteString
        getRecReasonBytes() {
            Object ref = recReason_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                recReason_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional int64 enter_room_uid = 8;
        public static final int ENTERROOMUID_FIELD_NUMBER = 8;
        private long enterRoomUid_;

        public boolean hasEnterRoomUid() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public long getEnterRoomUid() {
            return enterRoomUid_;
        }

        // optional int32 party_type = 9;
        public static final int PARTYTYPE_FIELD_NUMBER = 9;
        private int partyType_;

        public boolean hasPartyType() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        public int getPartyType() {
            return partyType_;
        }

        // optional bool audience_mode = 10;
        public static final int AUDIENCEMODE_FIELD_NUMBER = 10;
        private boolean audienceMode_;

        public boolean hasAudienceMode() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        public boolean getAudienceMode() {
            return audienceMode_;
        }

        /**
         * Shared by the parsing constructor and the default instance. It sets values but no
         * presence bits.
         */
        private void initFields() {
            ownerPortrait_ = "";
            partyId_ = 0L;
            title_ = "";
            recModule_ = 0;
            group_ = ZYGroupModelPtlbuf.SimpleGroup.getDefaultInstance();
            // Immutable empty list; parsing and Builder code replace it before adding any element.
            friends_ = Collections.emptyList();
            recReason_ = "";
            enterRoomUid_ = 0L;
            partyType_ = 0;
            audienceMode_ = false;
        }

        /**
         * Cache where -1 means not yet computed and 1 means initialized. The message has no
         * required fields, so the check always ends as true.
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
         * Cached encoded length, -1 until first computed. Caching holds because field values do
         * not change after construction; the lazy string swaps keep the same bytes.
         */
        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Sums tag plus payload size for each present field. With only party_id = 5 set,
            // computeInt64Size(2, 5) is 1 tag byte plus 1 varint byte = 2, while a negative int64
            // takes a 10-byte varint, making 11. A 3-character ASCII string costs 1 tag + 1 length
            // + 3 = 5.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeBytesSize(1, getOwnerPortraitBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeInt64Size(2, partyId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeBytesSize(3, getTitleBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream.computeInt32Size(4, recModule_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream.computeMessageSize(5, group_);
            }
            // Each list element is counted with its own tag and length prefix, and an empty list
            // adds nothing.
            for (int i = 0; i < friends_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(6, friends_.get(i));
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream.computeBytesSize(7, getRecReasonBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream.computeInt64Size(8, enterRoomUid_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream.computeInt32Size(9, partyType_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream.computeBoolSize(10, audienceMode_);
            }
            // Unknown bytes are counted as they are, because writeTo copies them raw.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Delegates Java serialization to the library base class's replacement object.
         */
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Writes fields in the same order and under the same presence checks as getSerializedSize,
         * so the bytes written match the size it reports.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Called for its side effect: it fills the size caches of this message and, through
            // computeMessageSize, of nested group and friends messages, which writeMessage then
            // reads for their length prefixes.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getOwnerPortraitBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt64(2, partyId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getTitleBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, recModule_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeMessage(5, group_);
            }
            // Friends are written between field 5 and field 7 to keep ascending field-number
            // order.
            for (int i = 0; i < friends_.size(); i++) {
                output.writeMessage(6, friends_.get(i));
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBytes(7, getRecReasonBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeInt64(8, enterRoomUid_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeInt32(9, partyType_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeBool(10, audienceMode_);
            }
            // Unknown fields go last, so a round trip moves them after the known fields even if
            // they came earlier on the wire.
            output.writeRawBytes(unknownFields);
        }

        /**
         * All parseFrom overloads delegate to PARSER. A malformed payload raises
         * InvalidProtocolBufferException rather than returning a value.
         */
        public static UserRelativeRecommendParty parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf.UserRelativeRecommendParty parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UserRelativeRecommendParty parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UserRelativeRecommendParty parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UserRelativeRecommendParty parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UserRelativeRecommendParty parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Delimited variants first read a varint length prefix and then parse exactly that many
         * bytes, so several messages can share one stream.
         */
        public static UserRelativeRecommendParty parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static UserRelativeRecommendParty parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static UserRelativeRecommendParty parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UserRelativeRecommendParty parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
         * Starts from an empty builder and merges the prototype, so only fields present in it are
         * copied.
         */
        public static Builder newBuilder(UserRelativeRecommendParty prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * The returned builder shares this message's friends list until its first edit copies the
         * list.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart of the message. Its own bitField0_ uses a different bit layout from
         * the message, and buildPartial translates between the two.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        UserRelativeRecommendParty, Builder>
                implements com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf.UserRelativeRecommendPartyOrBuilder {
            // Construct using com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf.UserRelativeRecommendParty.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field and presence bit. Clearing 0x20 also drops the friends mutability
             * flag, so the next add copies the fresh empty list instead of mutating the shared
             * immutable one.
             */
            public Builder clear() {
                super.clear();
                ownerPortrait_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                partyId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                title_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                recModule_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                group_ = ZYGroupModelPtlbuf.SimpleGroup.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000010);
                friends_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000020);
                recReason_ = "";
                bitField0_ = (bitField0_ & ~0x00000040);
                enterRoomUid_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000080);
                partyType_ = 0;
                bitField0_ = (bitField0_ & ~0x00000100);
                audienceMode_ = false;
                bitField0_ = (bitField0_ & ~0x00000200);
                return this;
            }

            /**
             * Copies by building a partial message and merging it into a new builder. buildPartial
             * freezes the current friends list, so both builders then share it, and each copies it
             * on its next edit.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf.UserRelativeRecommendParty getDefaultInstanceForType() {
                return com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf.UserRelativeRecommendParty.getDefaultInstance();
            }

            /**
             * isInitialized is always true for this message, so build returns the same result as
             * buildPartial.
             */
            public com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf.UserRelativeRecommendParty build() {
                UserRelativeRecommendParty result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every value regardless of presence, then maps presence bits from the builder
             * layout to the message layout. Bits up to 0x10 stay, and builder bits 0x40 through
             * 0x200 shift down one place: builder bits 0x241 (owner_portrait, rec_reason,
             * audience_mode) become 0x121 in the result.
             */
            public com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf.UserRelativeRecommendParty buildPartial() {
                com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf.UserRelativeRecommendParty result = new com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf.UserRelativeRecommendParty(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.ownerPortrait_ = ownerPortrait_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.partyId_ = partyId_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.title_ = title_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.recModule_ = recModule_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.group_ = group_;
                // Freezes the list before handing it over and clears the builder's mutable bit, so
                // a later builder edit copies the list and never changes the built message. This
                // is the only place buildPartial alters the builder itself.
                if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    friends_ = Collections.unmodifiableList(friends_);
                    bitField0_ = (bitField0_ & ~0x00000020);
                }
                result.friends_ = friends_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.recReason_ = recReason_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.enterRoomUid_ = enterRoomUid_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.partyType_ = partyType_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.audienceMode_ = audienceMode_;
                // Message bit 0x20 now means rec_reason; the builder's friends mutability bit is
                // never carried over.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Fields present in other overwrite this builder's values, group is merged field by
             * field, friends are appended and unknown fields are concatenated.
             */
            public Builder mergeFrom(com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf.UserRelativeRecommendParty other) {
                // Identity check against the default instance, since merging it would change
                // nothing.
                if (other == com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf.UserRelativeRecommendParty.getDefaultInstance())
                    return this;
                // String fields are copied in their current form, String or ByteString, without
                // conversion.
                if (other.hasOwnerPortrait()) {
                    bitField0_ |= 0x00000001;
                    ownerPortrait_ = other.ownerPortrait_;
                }
                if (other.hasPartyId()) {
                    setPartyId(other.getPartyId());
                }
                if (other.hasTitle()) {
                    bitField0_ |= 0x00000004;
                    title_ = other.title_;
                }
                if (other.hasRecModule()) {
                    setRecModule(other.getRecModule());
                }
                if (other.hasGroup()) {
                    mergeGroup(other.getGroup());
                }
                // An empty list in other adds nothing, because for friends presence is only list
                // size.
                if (!other.friends_.isEmpty()) {
                    if (friends_.isEmpty()) {
                        // When this builder has no friends yet, it shares other's unmodifiable
                        // list and clears its mutable bit. The next edit goes through
                        // ensureFriendsIsMutable, which copies the list first.
                        friends_ = other.friends_;
                        bitField0_ = (bitField0_ & ~0x00000020);
                    } else {
                        // Otherwise a private copy is made if needed and other's elements are
                        // appended after the existing ones; [a] merged with [b, c] gives [a, b,
                        // c].
                        ensureFriendsIsMutable();
                        friends_.addAll(other.friends_);
                    }

                }
                if (other.hasRecReason()) {
                    // Builder bit 0x40 is rec_reason; setting 0x20 here would instead mark friends
                    // as mutable.
                    bitField0_ |= 0x00000040;
                    recReason_ = other.recReason_;
                }
                if (other.hasEnterRoomUid()) {
                    setEnterRoomUid(other.getEnterRoomUid());
                }
                if (other.hasPartyType()) {
                    setPartyType(other.getPartyType());
                }
                if (other.hasAudienceMode()) {
                    setAudienceMode(other.getAudienceMode());
                }
                // This builder's unknown bytes come first, then other's.
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            /**
             * No required fields, so a builder is always complete.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses one full message with PARSER and merges it in. On a parse error, the partial
             * message from the exception is still merged before the exception propagates, so
             * fields read before the fault stay in the builder.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf.UserRelativeRecommendParty parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf.UserRelativeRecommendParty) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder presence bits: 0x1 to 0x10 as in the message, and 0x20 set while friends_ is
             * a private ArrayList this builder may mutate. Then come 0x40 rec_reason, 0x80
             * enter_room_uid, 0x100 party_type and 0x200 audience_mode.
             */
            private int bitField0_;

            // optional string owner_portrait = 1;
            private Object ownerPortrait_ = "";

            public boolean hasOwnerPortrait() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Same lazy conversion as the message getter: valid UTF-8 bytes are replaced by their
             * String, while invalid bytes are kept and decoded again on each call.
             */
            public String getOwnerPortrait() {
                Object ref = ownerPortrait_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        ownerPortrait_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Encodes a String once and caches the ByteString in its place.
             */
            public ByteString
            getOwnerPortraitBytes() {
                Object ref = ownerPortrait_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    ownerPortrait_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Rejects null so the field never holds null and the getters' casts see only a String
             * or a ByteString.
             */
            public Builder setOwnerPortrait(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                ownerPortrait_ = value;

                return this;
            }

            /**
             * No UTF-8 check happens here. getOwnerPortrait decodes the bytes later and keeps them
             * as bytes if they are not valid UTF-8.
             */
            public Builder setOwnerPortraitBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                ownerPortrait_ = value;

                return this;
            }

            public Builder clearOwnerPortrait() {
                bitField0_ = (bitField0_ & ~0x00000001);
                // Restores the default instance's value, the empty string, and with presence
                // cleared writeTo omits the field.
                ownerPortrait_ = getDefaultInstance().getOwnerPortrait();
                return this;
            }

            // optional int64 party_id = 2;
            private long partyId_;

            public boolean hasPartyId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public long getPartyId() {
                return partyId_;
            }

            /**
             * Sets presence even for 0, so setPartyId(0) is still written to the wire, unlike
             * clearPartyId.
             */
            public Builder setPartyId(long value) {
                bitField0_ |= 0x00000002;
                partyId_ = value;

                return this;
            }

            public Builder clearPartyId() {
                bitField0_ = (bitField0_ & ~0x00000002);
                partyId_ = 0L;

                return this;
            }

            // optional string title = 3;
            private Object title_ = "";

            public boolean hasTitle() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public String getTitle() {
                Object ref = title_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        title_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getTitleBytes() {
                Object ref = title_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    title_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setTitle(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                title_ = value;

                return this;
            }

            public Builder setTitleBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                title_ = value;

                return this;
            }

            public Builder clearTitle() {
                bitField0_ = (bitField0_ & ~0x00000004);
                title_ = getDefaultInstance().getTitle();
                return this;
            }

            // optional int32 rec_module = 4;
            private int recModule_;

            public boolean hasRecModule() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public int getRecModule() {
                return recModule_;
            }

            public Builder setRecModule(int value) {
                bitField0_ |= 0x00000008;
                recModule_ = value;

                return this;
            }

            public Builder clearRecModule() {
                bitField0_ = (bitField0_ & ~0x00000008);
                recModule_ = 0;

                return this;
            }

            // optional .SimpleGroup group = 5;
            private ZYGroupModelPtlbuf.SimpleGroup group_ = ZYGroupModelPtlbuf.SimpleGroup.getDefaultInstance();

            public boolean hasGroup() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public ZYGroupModelPtlbuf.SimpleGroup getGroup() {
                return group_;
            }

            /**
             * Replaces any earlier group outright; mergeGroup combines instead.
             */
            public Builder setGroup(ZYGroupModelPtlbuf.SimpleGroup value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                group_ = value;

                bitField0_ |= 0x00000010;
                return this;
            }

            /**
             * build on the nested builder runs that type's completeness check before the value is
             * stored.
             */
            public Builder setGroup(
                    ZYGroupModelPtlbuf.SimpleGroup.Builder builderForValue) {
                group_ = builderForValue.build();

                bitField0_ |= 0x00000010;
                return this;
            }

            /**
             * Merges value into an existing non-default group, or else stores value as it is.
             * Either way the field becomes present.
             */
            public Builder mergeGroup(ZYGroupModelPtlbuf.SimpleGroup value) {
                // A present field that still holds the default instance is simply replaced, which
                // skips a builder round trip.
                if (((bitField0_ & 0x00000010) == 0x00000010) &&
                        group_ != ZYGroupModelPtlbuf.SimpleGroup.getDefaultInstance()) {
                    group_ =
                            ZYGroupModelPtlbuf.SimpleGroup.newBuilder(group_).mergeFrom(value).buildPartial();
                } else {
                    group_ = value;
                }

                bitField0_ |= 0x00000010;
                return this;
            }

            /**
             * Restores SimpleGroup's default instance so getGroup keeps returning a non-null
             * value.
             */
            public Builder clearGroup() {
                group_ = ZYGroupModelPtlbuf.SimpleGroup.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00000010);
                return this;
            }

            // repeated .simpleUser friends = 6;
            private List<com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUser> friends_ =
                    Collections.emptyList();

            /**
             * Copy-on-write: the list may be the shared empty list or one taken from another
             * message, so it is copied into a new ArrayList once. Bit 0x20 then marks it as owned
             * until buildPartial, clearFriends or a sharing merge clears the bit.
             */
            private void ensureFriendsIsMutable() {
                if (!((bitField0_ & 0x00000020) == 0x00000020)) {
                    friends_ = new ArrayList<com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUser>(friends_);
                    bitField0_ |= 0x00000020;
                }
            }

            /**
             * Returns a read-only view of the current list object. If a later edit replaces that
             * object, as the first add after a build does, the earlier view does not see the
             * change.
             */
            public List<com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUser> getFriendsList() {
                return Collections.unmodifiableList(friends_);
            }

            public int getFriendsCount() {
                return friends_.size();
            }

            public com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUser getFriends(int index) {
                return friends_.get(index);
            }

            /**
             * The index must be in 0 to count minus one, or ArrayList.set throws.
             */
            public Builder setFriends(
                    int index, com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUser value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureFriendsIsMutable();
                friends_.set(index, value);

                return this;
            }

            public Builder setFriends(
                    int index, com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUser.Builder builderForValue) {
                ensureFriendsIsMutable();
                friends_.set(index, builderForValue.build());

                return this;
            }

            /**
             * Rejects null before touching the list.
             */
            public Builder addFriends(com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUser value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureFriendsIsMutable();
                friends_.add(value);

                return this;
            }

            /**
             * Inserts at index and shifts later elements right; index may equal the count, which
             * appends.
             */
            public Builder addFriends(
                    int index, com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUser value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureFriendsIsMutable();
                friends_.add(index, value);

                return this;
            }

            public Builder addFriends(
                    com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUser.Builder builderForValue) {
                ensureFriendsIsMutable();
                friends_.add(builderForValue.build());

                return this;
            }

            public Builder addFriends(
                    int index, com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUser.Builder builderForValue) {
                ensureFriendsIsMutable();
                friends_.add(index, builderForValue.build());

                return this;
            }

            /**
             * Appends each element of values to the owned list in iteration order.
             */
            public Builder addAllFriends(
                    Iterable<? extends com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.simpleUser> values) {
                ensureFriendsIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, friends_);

                return this;
            }

            /**
             * Sets back the shared empty list and drops the mutable bit instead of clearing in
             * place, since the current list may be shared with a built message.
             */
            public Builder clearFriends() {
                friends_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000020);

                return this;
            }

            /**
             * The index must be in range; later elements shift left.
             */
            public Builder removeFriends(int index) {
                ensureFriendsIsMutable();
                friends_.remove(index);

                return this;
            }

            // optional string rec_reason = 7;
            private Object recReason_ = "";

            /**
             * Builder bit 0x40, which buildPartial maps to message bit 0x20.
             */
            public boolean hasRecReason() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            public String getRecReason() {
                Object ref = recReason_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        recReason_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getRecReasonBytes() {
                Object ref = recReason_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    recReason_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setRecReason(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                recReason_ = value;

                return this;
            }

            public Builder setRecReasonBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                recReason_ = value;

                return this;
            }

            /**
             * Clears presence and restores the empty default.
             */
            public Builder clearRecReason() {
                bitField0_ = (bitField0_ & ~0x00000040);
                recReason_ = getDefaultInstance().getRecReason();
                return this;
            }

            // optional int64 enter_room_uid = 8;
            private long enterRoomUid_;

            public boolean hasEnterRoomUid() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            public long getEnterRoomUid() {
                return enterRoomUid_;
            }

            public Builder setEnterRoomUid(long value) {
                bitField0_ |= 0x00000080;
                enterRoomUid_ = value;

                return this;
            }

            public Builder clearEnterRoomUid() {
                bitField0_ = (bitField0_ & ~0x00000080);
                enterRoomUid_ = 0L;

                return this;
            }

            // optional int32 party_type = 9;
            private int partyType_;

            public boolean hasPartyType() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            public int getPartyType() {
                return partyType_;
            }

            public Builder setPartyType(int value) {
                bitField0_ |= 0x00000100;
                partyType_ = value;

                return this;
            }

            public Builder clearPartyType() {
                bitField0_ = (bitField0_ & ~0x00000100);
                partyType_ = 0;

                return this;
            }

            // optional bool audience_mode = 10;
            private boolean audienceMode_;

            /**
             * Builder bit 0x200, which buildPartial maps to message bit 0x100.
             */
            public boolean hasAudienceMode() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            public boolean getAudienceMode() {
                return audienceMode_;
            }

            /**
             * Sets presence even for false, so an explicit false is written while a cleared field
             * is omitted.
             */
            public Builder setAudienceMode(boolean value) {
                bitField0_ |= 0x00000200;
                audienceMode_ = value;

                return this;
            }

            public Builder clearAudienceMode() {
                bitField0_ = (bitField0_ & ~0x00000200);
                audienceMode_ = false;

                return this;
            }
        }

        static {
            // Runs once at class load. The default instance gets field defaults but no presence
            // bits, so every has method on it returns false.
            defaultInstance = new UserRelativeRecommendParty(true);
            defaultInstance.initFields();
        }
    }


}
