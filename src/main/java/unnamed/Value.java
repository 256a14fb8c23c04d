package unnamed;

// What a Supplier provides.
public class Value {}
