import java.util.Random;

/**
random manipulation
*/
public class NewRandom {
    // the actual "randomnumber-source"(java.util impl)
    static Random r = new Random();
    
    // generate an array with the numbers 0 to argument-1 in random order
    public static final  int[] Set(int size) {
	// A size of 0 returns an empty array, and a negative size throws.
	int[] set = new int[size];
	int i;
	// Spread the positions of the set evenly
	for (i = 0; i < size; i++) {
	    set[i] = i;
	}
	// Randomize the set positions
	for (i = 0; i < size; i++) {
	    // Only swaps are made, so the result is always a permutation of 0 to size-1.
	    swap(set, i, abs(r.nextInt()) % size);
	}
	// Return the set
	return set;
    }
    
    // takes the abs value of argument
    private static final int abs(int val) {
	return val < 0 ? -val : val;
    }

    //fetch a new double between start and stop
    public static final  double doubleBetween(double start, double stop) {
	// Returns a value in [start, stop).
	return r.nextDouble() * (stop - start) + start;
    }
    // fetch a new int between a and b
    public static final  int intBetween(int a, int b) {
	// The cast truncates, so b is never returned when a<b. For example, (0,3) gives 0, 1 or 2.
	return (int)(r.nextDouble() * (b - a) + a);
    }
    
    // swap elememts def at pos i,j  (used by the set function)
    private static final  void swap(int[] array, int i, int j) {
	int temp = array[i];
	array[i] = array[j];
	array[j] = temp;
    }
}
