package unnamed;

// Gives the Java class it stands for.
public interface ClassHolder {
    Class getJClass();
}
