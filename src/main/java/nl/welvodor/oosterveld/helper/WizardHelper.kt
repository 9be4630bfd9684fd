package nl.welvodor.oosterveld.helper

import android.content.Intent

/**
 * Helper for the wizard steps. Use wizardActivities to add wizard steps.
 * Navigation via goToNextStep()
 * To add an activity to the lifecycle (activity will be closed on last step finish) use addActivityToLifeCycle(activity)
 * When closing an activity use removeSingleActivity(activity)
 * Use finishLifeCycle() to finish all open activities in the lifecycle (on last step for example)
 */
object WizardHelper
{
	var wizardActivities: MutableList<WizardActivity> = mutableListOf()
	var lifeCycle: MutableList<ApplicationActivity> = mutableListOf()

	fun setupWizardSteps()
	{
		wizardActivities.clear()
	}

	fun addActivityToLifeCycle(activity: ApplicationActivity)
	{
		lifeCycle.add(activity)
	}

	fun removeSingleActivity(activity: ApplicationActivity)
	{
		if(lifeCycle.contains(activity)) lifeCycle.remove(activity)
	}

	fun finishLifeCycle()
	{
		lifeCycle.forEach {
			it.finish()
		}
		lifeCycle.clear()
	}

	fun getStepsString(): String
	{
		// For example, 2 open activities and 5 steps give "2 van de 5".
		return lifeCycle.size.toString() + " van de " + wizardActivities.size.toString()
	}

	fun goToNextStep()
	{
		// The number of activities in lifeCycle picks the step: with 2 registered,
		// wizardActivities[2], the third step, starts. This throws once lifeCycle is as long as
		// wizardActivities.
		SharedInstance.instance.context.startActivity(Intent(SharedInstance.instance.context, wizardActivities[lifeCycle.size].activity.javaClass))
	}

	fun getCurrentIntent(): Intent
	{
		return wizardActivities[lifeCycle.size].intent
	}

	class WizardActivity(var activity: ApplicationActivity, var intent: Intent = Intent())
}
