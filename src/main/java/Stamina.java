/**
 * All state is static and shared: scroll speed eases toward zero, a transition drives a sliding
 * offset, scrollbarTicks keeps the scrollbar shown, and cycleStep drives a six-step animation.
 */
public class Stamina
{	
	/**
	 * The scroll deltas return value * scrollSpeed / scrollDivisor, so the delta eases to 0 as
	 * settleScroll lowers the speed. Value 40 starting from speed 4 over divisor 4 gives 40, 30,
	 * 20, 10, 0.
	 */
	private static int scrollSpeed = 0;
	private static int scrollDivisor = 0;
	private static int mode = 0;
	private static int direction = 0;
	private static int transitionTicks = 0;
	public static int scrollbarTicks = 0;
	private static int frameCounter = 0;
	private static int cycleStep = 0;
		
	public static void fadeScrollbar()
	{
		if (scrollbarTicks > 0)
			scrollbarTicks--;
	}
	
	public static void advanceCycle()
	{
		// cycleStep advances on every fourth call, so the six steps repeat every 24 calls.
		frameCounter++;
        if (frameCounter > 3)
        {
            frameCounter = 0;
            cycleStep++;
            if (cycleStep > 5)
            {
            	cycleStep = 0;
            }
        }
	}
	
	public static void settleScroll()
	{
		if (scrollSpeed > 0)
        {
            scrollSpeed--;
        }
        else if (scrollSpeed < 0)
        {
            scrollSpeed++;
        }		
	}
	
	public static void advanceTransition()
	{
		if (transitionTicks > 0)
			transitionTicks--;
	}
	
	public static boolean inTransition()
	{
		return transitionTicks > 0;
	}
	
	public static boolean isScrolling()
	{
		// Only a positive speed counts as scrolling, and setMode never sets a negative one.
		return scrollSpeed > 0;
	}
	
	public static boolean isScrollbarShown()
	{
		return scrollbarTicks > 0;
	}
	
	public static void setMode(int val)
	{			
		mode = val;
		switch (mode)
		{
		case 1:
			// The longer the key was held, the smaller the easing. After 10 frames the speed is 0,
			// and divisor 1 keeps the division defined.
			if (InputHandler.upFrames < 5)
    		{
				scrollSpeed = 4;
    			scrollDivisor = 4;
    		}
    		else if (InputHandler.upFrames < 10)
    		{
    			scrollSpeed = 2;
    			scrollDivisor = 2;
    		}
    		else
    		{
    			scrollSpeed = 0;
    			scrollDivisor = 1;
    		}
    		break;
		case 2:
			if (InputHandler.downFrames < 5)
    		{
				scrollSpeed = 4;
    			scrollDivisor = 4;
    		}
    		else if (InputHandler.downFrames < 10)
    		{
    			scrollSpeed = 2;
    			scrollDivisor = 2;
    		}
    		else
    		{
    			scrollSpeed = 0;
    			scrollDivisor = 1;
    		}
    		break;						
		default:
			// Modes 3 and 4, and any other value, get the full four-step easing.
			scrollSpeed = 4;
			scrollDivisor = 4;
			break;
		}		
	}
	
	public static void showScrollbar()
	{
		// fadeScrollbar counts this down, so the bar shows for 30 of its calls.
		scrollbarTicks = 30;
	}
	
	/**
	 * The transition lasts 8 advanceTransition calls. Direction 0 slides toward negative offsets;
	 * any other value slides toward positive ones.
	 */
	public static void startTransition(int value)
	{
		direction = value;
		transitionTicks = 8;
	}
	
	public static int horizontalScrollDelta(int value)
    {
        switch (mode)
        {
            case 3:
                return value * scrollSpeed / scrollDivisor;
            case 4:
                return -(value * scrollSpeed / scrollDivisor);
        }
        return 0;
    }
	
	public static int verticalScrollDelta(int value)
    {
        switch (mode)
        {
            case 1:
                return value * scrollSpeed / scrollDivisor;
            case 2:
                return -(value * scrollSpeed / scrollDivisor);
        }
        return 0;
    }
	
	public static int computeBaseOffset()
    {
        if (direction == 0)
        {	
        	// With a width of 240, direction 0 runs from 0 at 8 ticks through -120 at 4 ticks to
        	// -240 at 0 ticks. The other direction runs from 0 up to 240.
        	return -Display2.canvasWidth + transitionTicks * Display2.canvasWidth / 8;
        }
        else
        {        	
        	return Display2.canvasWidth - transitionTicks * Display2.canvasWidth / 8;
        }
    }
	
	public static int computeOffset()
    {
        int offset = computeBaseOffset();
        if (direction == 0)
        {
        	// The base is shifted by one screen width, so direction 0 goes from 240 down to 0 and
        	// the other direction from -240 up to 0. Both reach 0 when the transition ends.
        	return offset + Display2.canvasWidth;
        }
       	else
        {
       		return offset - Display2.canvasWidth;
        }
    }
	
	// Image index of the current animation frame, running 10..13 and back.
	public static int cycleFrameValue()
    {
        int value = 10;
        switch (cycleStep)
        {
            case 0:
            	value = 10;
                break;
            case 1:
            	value = 11;
                break;
            case 2:
            	value = 12;
                break;
            case 3:
            	value = 13;
                break;
            case 4:
            	value = 12;
                break;
            case 5:
            	value = 11;
                break;
        }
        return value;
    }
}
