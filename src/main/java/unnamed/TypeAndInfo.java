package unnamed;

// Splits a header byte into its upper three bits (major type) and lower five bits (additional info)
public final class TypeAndInfo {

    public final byte majorType;

    public final byte additionalInfo;

    public TypeAndInfo(int header) {
        // Bits stay in place, not shifted: 0x9F gives majorType 0x80 and additionalInfo 0x1F.
        this.majorType = (byte) (header & 0xE0);
        this.additionalInfo = (byte) (header & 0x1F);
    }

}
