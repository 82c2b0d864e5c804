/**
 * A 2D vector of doubles. Every operation changes the vector in place; scale also returns it, so
 * a scaled vector can be passed on at once.
 */
public class Vector2D {

	private double x;
	private double y;

	public Vector2D(double x, double y){
		this.x=x;
		this.y=y;
	}

	public Vector2D(Vector2D v){
		this(v.x, v.y);
	}

	public final double getX(){ return x;}
	public final double getY(){ return y;}
	public final void setX(double x){ this.x=x;}
	public final void setY(double y){ this.y=y;}

	public final void set(double x, double y){
		this.x=x;
		this.y=y;
	}

	public final void set(Vector2D v){
		set(v.x, v.y);
	}

	public final void add(double a, double b){
		x+=a;
		y+=b;
	}

	public final void add(Vector2D v){
		add(v.x, v.y);
	}

	public final void sub(double a, double b){
		x-=a;
		y-=b;
	}

	public final void sub(Vector2D v){
		sub(v.x, v.y);
	}

	public final Vector2D scale(double factor){
		x*=factor;
		y*=factor;
		return this;
	}

	// The length of the vector
	public final double abs(){
		return Math.sqrt(x*x+y*y);
	}

	public final double dot(Vector2D v){
		return x*v.x+y*v.y;
	}

	// Scales to length 1; a zero vector stays zero.
	public final void unitify(){
		double l=abs();
		if (l!=0) scale(1/l);
	}

	// A quarter turn: (x,y) becomes (-y,x).
	public final void rotate90(){
		set(-y, x);
	}

	public final void rotate180(){
		set(-x, -y);
	}

	public final boolean equalsZero(){
		return x==0 && y==0;
	}
}
